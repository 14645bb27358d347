/*
 * Receives the rendered page bitmap for ConverterActivity, puts it in imageView, hides progressBar
 * and reveals container; a render error is passed to showError.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.View;

import pdf.convert.PageRenderTask;
import talderio.converter.ConverterActivity;

public class ConverterResultCallback implements PageRenderTask.RenderListener {

  public final ConverterActivity activity;

  public ConverterResultCallback(ConverterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Bitmap page) {
    activity.imageView.setImageBitmap(page);
    activity.progressBar.setVisibility(View.GONE);
    activity.container.setVisibility(View.VISIBLE);
  }

  @Override
  public void onError(String message) {
    activity.showError(message);
  }
}
