/*
 * doInBackground turns the source into a local path and calls the subclass's run on it. An
 * IOException becomes a null result, with its message kept in error for the subclasses'
 * onPostExecute. The native methods bind to the library loaded when the class is initialised.
 */
package pdf.convert;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A task on an XPS or OXPS document, given as a file or as a file:// or content:// Uri, through
 * the app's JNI glue on libgxps and cairo (src/main/c/xpsconvert.c). A content Uri is read from a
 * copy in the cache, which is deleted when the task is done.
 */
public abstract class XpsTask<Result> extends AsyncTask<Void, Integer, Result> {

  static {
    System.loadLibrary("xpsconvert");
  }

  public final Context context;
  public final Uri uri;
  public final File file;

  // the error message when the result is null
  public String error;

  public XpsTask(Context context, Uri uri, File file) {
    this.context = context;
    this.uri = uri;
    this.file = file;
  }

  static native int countPages(String path) throws IOException;

  /** Returns the width, the height and then the ARGB pixels of the page. */
  static native int[] renderPage(String path, int page) throws IOException;

  /** Writes a PDF page for each page, calling onPage after each. */
  native void convert(String path, String outputPath) throws IOException;

  /**
   * Turns page progress into a percent for onProgressUpdate: 2 of 3 pages gives 200 / 3 = 66 by
   * integer division, and the last page gives 100.
   */
  void onPage(int done, int total) {
    publishProgress(done * 100 / total);
  }

  abstract Result run(String path) throws IOException;

  @Override
  protected Result doInBackground(Void... params) {
    // The native code takes a file path, so only a content Uri needs a copy. Any other Uri is read
    // in place through its path, and with no Uri the File field is used.
    boolean copy = uri != null && "content".equals(uri.getScheme());
    File document = copy ? null : uri == null ? file : new File(uri.getPath());
    try {
      if (copy) {
        document = File.createTempFile("document", null, context.getCacheDir());
        InputStream in = context.getContentResolver().openInputStream(uri);
        // in is closed in finally even when the copy fails part way; out is closed by
        // try-with-resources.
        try (OutputStream out = new FileOutputStream(document)) {
          byte[] buffer = new byte[65536];
          for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
          }
        } finally {
          in.close();
        }
      }
      return run(document.getPath());
    } catch (IOException e) {
      error = e.getMessage();
      return null;
    } finally {
      // Only a copy in the cache is deleted, never the document it came from.
      if (document != null && copy) {
        document.delete();
      }
    }
  }
}
