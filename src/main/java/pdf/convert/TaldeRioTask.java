/*
 * onPreExecute resets the dialog. run calls the native convert, whose onPage callbacks arrive here
 * as percents. onPostExecute dismisses the dialog, then reports either the output path or
 * XpsTask's error message.
 */
package pdf.convert;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Converts a document to a PDF at the output path, a PDF page for each page, moving the progress
 * dialog from 0 to 100. A failed conversion leaves no PDF.
 */
public class TaldeRioTask extends XpsTask<String> {

  public interface ConvertListener {
    void onSuccess(String outputPath);

    void onError(String message);
  }

  public final String outputPath;
  public final ProgressDialog progressDialog;
  public final ConvertListener listener;

  public TaldeRioTask(Context context, Uri uri, File file, String outputPath,
      ProgressDialog progressDialog, ConvertListener listener) {
    super(context, uri, file);
    this.outputPath = outputPath;
    this.progressDialog = progressDialog;
    this.listener = listener;
  }

  @Override
  protected void onPreExecute() {
    progressDialog.setProgress(0);
  }

  @Override
  String run(String path) throws IOException {
    try {
      convert(path, outputPath);
    } catch (IOException e) {
      new File(outputPath).delete();
      throw e;
    }
    return outputPath;
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    progressDialog.setProgress(values[0]);
  }

  @Override
  protected void onPostExecute(String result) {
    // Dismissed first, so the dialog is gone on success and on error alike.
    progressDialog.dismiss();
    if (result != null) {
      listener.onSuccess(result);
    } else {
      listener.onError(error);
    }
  }
}
