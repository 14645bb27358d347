/*
 * Deletes each entry's path in list order on a background thread and publishes a percent after
 * each file; when all are done, it calls the listener on the main thread.
 */
package pdf.convert;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.List;

import app.model.FileEntry;

/**
 * Deletes files, moving the progress dialog from 0 to 100.
 */
public class DeleteFilesTask extends AsyncTask<Void, Integer, Void> {

  public interface DeleteListener {
    void onDeleted();
  }

  public final List<FileEntry> files;
  public final ProgressDialog progressDialog;
  public final DeleteListener listener;

  public DeleteFilesTask(Context context, List<FileEntry> files, ProgressDialog progressDialog,
      DeleteListener listener) {
    this.files = files;
    this.progressDialog = progressDialog;
    this.listener = listener;
  }

  @Override
  protected Void doInBackground(Void... params) {
    for (int i = 0; i < files.size(); i++) {
      new File(files.get(i).path).delete();
      // After file i of n, the percent is (i + 1) * 100 / n: three files give 33, 66 and 100, so
      // the last file always reaches 100.
      publishProgress((i + 1) * 100 / files.size());
    }
    return null;
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    progressDialog.setProgress(values[0]);
  }

  @Override
  protected void onPostExecute(Void result) {
    listener.onDeleted();
  }
}
