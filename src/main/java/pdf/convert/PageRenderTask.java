/*
 * Renders one page natively on a background thread and wraps the returned pixels in a Bitmap, then
 * reports either the bitmap or XpsTask's error message on the main thread.
 */
package pdf.convert;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Renders the page at a 0-based index of a document to a Bitmap.
 */
public class PageRenderTask extends XpsTask<Bitmap> {

  public interface RenderListener {
    void onSuccess(Bitmap page);

    void onError(String message);
  }

  public final int page;
  public final RenderListener listener;

  public PageRenderTask(Context context, Uri uri, File file, int page, RenderListener listener) {
    super(context, uri, file);
    this.page = page;
    this.listener = listener;
  }

  @Override
  Bitmap run(String path) throws IOException {
    int[] pixels = renderPage(path, page);
    // The pixels start at offset 2, after the width and height, and each row is width pixels long;
    // a 100 by 50 page comes back as an array of 5002 ints.
    return Bitmap.createBitmap(pixels, 2, pixels[0], pixels[0], pixels[1], Bitmap.Config.ARGB_8888);
  }

  @Override
  protected void onPostExecute(Bitmap bitmap) {
    if (bitmap != null) {
      listener.onSuccess(bitmap);
    } else {
      listener.onError(error);
    }
  }
}
