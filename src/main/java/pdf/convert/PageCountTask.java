/*
 * Counts the pages natively on a background thread and reports them as a list of page numbers;
 * onPrepare runs on the main thread before the work starts.
 */
package pdf.convert;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Counts the pages of a document; the result holds the page numbers, from 1.
 */
public class PageCountTask extends XpsTask<ArrayList<Integer>> {

  public interface PageCountListener {
    void onPrepare();

    void onSuccess(ArrayList<Integer> pages);

    void onError(String message);
  }

  public final PageCountListener listener;

  public PageCountTask(Context context, Uri uri, File file, PageCountListener listener) {
    super(context, uri, file);
    this.listener = listener;
  }

  @Override
  protected void onPreExecute() {
    listener.onPrepare();
  }

  @Override
  ArrayList<Integer> run(String path) throws IOException {
    int count = countPages(path);
    ArrayList<Integer> pages = new ArrayList<>();
    // A count of 3 gives [1, 2, 3]; a count of 0 gives an empty list, which still goes to
    // onSuccess.
    for (int i = 1; i <= count; i++) {
      pages.add(i);
    }
    return pages;
  }

  @Override
  protected void onPostExecute(ArrayList<Integer> pages) {
    // A null result means that XpsTask caught an IOException from run.
    if (pages != null) {
      listener.onSuccess(pages);
    } else {
      listener.onError(error);
    }
  }
}
