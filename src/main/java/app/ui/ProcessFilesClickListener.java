/*
 * Confirm handler that runs a DeleteFilesTask over the chosen files of a GenFilesFragment. It
 * closes the dialog and selection mode, creates the fragment's progress dialog once and reuses it,
 * cancels a still-running task, then starts a new one that reports to GenFilesTaskCallback.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.List;

import pdf.convert.DeleteFilesTask;

public class ProcessFilesClickListener implements DialogInterface.OnClickListener {

  public final GenFilesFragment fragment;
  public final List files;

  public ProcessFilesClickListener(GenFilesFragment fragment, List files) {
    this.fragment = fragment;
    this.files = files;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    dialog.dismiss();
    fragment.selection.exitSelectionMode();

    // Created only on first use and kept in the fragment: a horizontal 0 to 100 bar that the user
    // cannot cancel, so it stays up until GenFilesTaskCallback dismisses it.
    if (fragment.progressDialog == null) {
      fragment.progressDialog = new ProgressDialog(fragment.mainActivity);
      fragment.progressDialog.setMax(100);
      fragment.progressDialog.setProgress(0);
      fragment.progressDialog.setCancelable(false);
      fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    // Only a RUNNING task is cancelled, so a newer task replaces it in deleteTask.
    if (fragment.deleteTask != null && fragment.deleteTask.getStatus() == AsyncTask.Status.RUNNING) {
      fragment.deleteTask.cancel(true);
    }

    GenFilesTaskCallback callback = new GenFilesTaskCallback(fragment);
    fragment.progressDialog.show();
    fragment.deleteTask = new DeleteFilesTask(fragment.mainActivity, files,
        fragment.progressDialog, callback);
    fragment.deleteTask.execute();
  }

}
