/*
 * onPreExecute shows the progress bar. doInBackground walks the folder tree, makes a FileEntry for
 * each XPS or OXPS file and sorts them with FileListHelper. onPostExecute then refills the
 * fragment's list and hides the bar. fileList is the list the adapter shows, so it is cleared and
 * refilled rather than replaced.
 */
package pdf.convert;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapter.PageListModel;
import app.filebrowser.FileEntries;
import app.filebrowser.FileListHelper;
import app.model.FileEntry;
import app.ui.AllFilesFragment;
import talderio.converter.MainActivity;

/**
 * Finds the XPS and OXPS files under a folder and its subfolders and shows them in the fragment's
 * list, in the given sort order.
 */
public class ScanFilesTask extends AsyncTask<Void, Void, List<FileEntry>> {

  public final AllFilesFragment fragment;
  public final String path;
  public final List<FileEntry> fileList;
  public final PageListModel adapter;
  public final int sorting;

  public ScanFilesTask(MainActivity activity, AllFilesFragment fragment, String path,
      List<FileEntry> fileList, PageListModel adapter, int sorting) {
    this.fragment = fragment;
    this.path = path;
    this.fileList = fileList;
    this.adapter = adapter;
    this.sorting = sorting;
  }

  @Override
  protected void onPreExecute() {
    fragment.progressBar.setVisibility(View.VISIBLE);
    fragment.noFilesView.setVisibility(View.GONE);
  }

  @Override
  protected List<FileEntry> doInBackground(Void... params) {
    List<File> found = new ArrayList<>();
    // With a null path nothing is found, so the no-files view is shown.
    if (path != null) {
      scan(new File(path), found);
    }
    List<FileEntry> entries = new ArrayList<>();
    FileEntries.addAll(found.toArray(new File[0]), entries);
    return FileListHelper.sortFiles(entries, sorting);
  }

  public static void scan(File dir, List<File> found) {
    File[] files = dir.listFiles();
    // listFiles gives null for a path that is not a readable folder; such a folder is skipped.
    if (files == null) {
      return;
    }
    for (File file : files) {
      // Lower-cased so that "Report.XPS" matches too; folders are descended into but never listed
      // themselves.
      String name = file.getName().toLowerCase();
      if (file.isDirectory()) {
        scan(file, found);
      } else if (name.endsWith(".xps") || name.endsWith(".oxps")) {
        found.add(file);
      }
    }
  }

  @Override
  protected void onPostExecute(List<FileEntry> entries) {
    fileList.clear();
    fileList.addAll(entries);
    // The adapter's data is this same list object, so this redraws it with the new rows.
    adapter.notifyDataSetChanged();
    fragment.progressBar.setVisibility(View.GONE);
    fragment.noFilesView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
  }
}
