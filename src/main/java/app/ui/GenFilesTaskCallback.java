/*
 * Completion hook for a DeleteFilesTask started by ProcessFilesClickListener: it dismisses the
 * fragment's progress dialog and reloads the current folder so the list reflects the task's
 * result.
 */
package app.ui;

import pdf.convert.DeleteFilesTask;

public class GenFilesTaskCallback implements DeleteFilesTask.DeleteListener {

  public final GenFilesFragment fragment;

  public GenFilesTaskCallback(GenFilesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDeleted() {
    fragment.progressDialog.dismiss();
    fragment.loadFiles();
  }
}
