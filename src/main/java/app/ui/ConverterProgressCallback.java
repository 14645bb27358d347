/*
 * Passes ConverterActivity's conversion outcome on: success hands the output PDF path to
 * MainActivity and closes the converter, and failure shows the message through showError.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import pdf.convert.TaldeRioTask;
import talderio.converter.ConverterActivity;
import talderio.converter.MainActivity;

public class ConverterProgressCallback implements TaldeRioTask.ConvertListener {

  public final ConverterActivity activity;

  public ConverterProgressCallback(ConverterActivity activity) {
    this.activity = activity;
  }

  // MainActivity shows the new PDF: as the result it waits for, or started to show it
  @Override
  public void onSuccess(String outputPath) {
    if (activity.launchedFromMain) {
      Intent result = new Intent();
      result.putExtra("targetPath", outputPath);
      // RESULT_OK with targetPath goes back to the startActivityForResult call that opened the
      // converter, such as AllFilesFragment's call with request code 200.
      activity.setResult(Activity.RESULT_OK, result);
    } else {
      Intent intent = new Intent(activity, MainActivity.class);
      intent.setAction("SHOW_RESULT");
      intent.putExtra("targetPath", outputPath);
      activity.startActivity(intent);
    }
    // Runs in both branches, so the converter never stays open after a successful conversion.
    activity.finish();
  }

  @Override
  public void onError(String message) {
    activity.showError(message);
  }
}
