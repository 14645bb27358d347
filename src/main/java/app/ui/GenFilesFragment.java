/*
 * Browses PDF files under a folder tree derived from FileListHelper.findVolumePath, starting at
 * generatedDir and tracking the shown folder in currentDir. loadFiles rebuilds the list each time
 * the folder changes; onCreateView, back navigation and GenFilesTaskCallback all call it. A
 * SelectionHelper shares the adapter: a long press toggles selection, and while selecting, a tap
 * toggles too instead of opening the file in an external PDF viewer. Any active search query is
 * reapplied after each reload.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import app.adapter.PageListModel;
import app.filebrowser.FileEntries;
import app.filebrowser.FileListHelper;
import app.model.FileEntry;
import pdf.convert.DeleteFilesTask;
import talderio.converter.MainActivity;
import talderio.converter.R;

public class GenFilesFragment extends BaseFragment {

  public MainActivity mainActivity;

  public RecyclerView recyclerView;
  public LinearLayout emptyFolderView;
  public TextView emptyMessage;

  public List<FileEntry> files = new ArrayList<FileEntry>();
  public PageListModel adapter;

  public DeleteFilesTask deleteTask;
  public Context context;

  public String currentDir;
  public String generatedDir;
  public File rootDir;

  public ProgressDialog progressDialog;

  public SelectionHelper selection;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    mainActivity = (MainActivity) getActivity();
    context = getContext();

    String path = FileListHelper.findVolumePath(mainActivity, false);
    generatedDir = path + "/" + "";
    if (currentDir == null) {
      currentDir = generatedDir;
    }
    rootDir = new File(generatedDir);

    adapter = new PageListModel(mainActivity, files, mainActivity.firstRun);
    selection = new SelectionHelper(mainActivity, this, adapter);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View view = layoutInflater.inflate(R.layout.fragment_gen_files, viewGroup, false);

    emptyFolderView = view.findViewById(R.id.empty_folder);
    emptyMessage = view.findViewById(R.id.empty_message);

    recyclerView = (RecyclerView) view.findViewById(R.id.file_list);
    String mode = mainActivity.firstRun ? "list" : "grid";
    FileListHelper.configureLayout(context, recyclerView, mode);
    adapter.clickListener = new PageListModel.OnItemClickListener() {
      @Override
      public boolean onItemLongClick(View v, int position) {
        selection.toggleSelection(position);
        return true;
      }

      @Override
      public void onItemClick(View v, int position) {
        // While selection mode is on, taps extend or shrink the selection instead of opening
        // files.
        if (selection.inSelectionMode) {
          selection.toggleSelection(position);
          return;
        }

        FileEntry entry = adapter.items.get(position);
        Intent intent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          File file = new File(entry.path);
          Uri contentUri = FileProvider.getUriForFile(context, "talderio.converter.provider", file);

          intent = new Intent(Intent.ACTION_VIEW);
          intent.setDataAndType(contentUri, "application/pdf");
          intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
          intent = new Intent(Intent.ACTION_VIEW);
          intent.setDataAndType(Uri.fromFile(new File(entry.path)), "application/pdf");
          // Older versions pass the plain file URI wrapped in a chooser, and NEW_TASK is added to
          // the chooser intent.
          intent = Intent.createChooser(intent, getString(R.string.title_open_file));
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // If the start fails, for example because no app handles PDFs, a toast is shown instead of
        // crashing.
        try {
          startActivity(intent);
        } catch (Exception e) {
          Toast.makeText(mainActivity, R.string.error_not_found_pdf_viewer, Toast.LENGTH_SHORT).show();
        }
      }
    };
    recyclerView.setAdapter(adapter);

    if (currentDir == null && rootDir.exists() && rootDir.isDirectory()) {
      currentDir = rootDir.getAbsolutePath();
    }

    loadFiles();

    return view;
  }

  @Override
  public boolean handleBackPressed() {
    // Moves up one folder and returns false while below generatedDir; at generatedDir it returns
    // true so the caller handles back itself.
    if (!currentDir.equals(generatedDir)) {
      currentDir = new File(currentDir).getParent();
      loadFiles();
      return false;
    }

    return true;
  }

  @Override
  public void resetSelection() {
    if (selection.inSelectionMode) {
      selection.exitSelectionMode();
    }
  }

  public void loadFiles() {
    // Selection is left first because the positions it refers to are about to be cleared.
    if (selection != null && selection.inSelectionMode) {
      selection.exitSelectionMode();
    }

    // All of the adapter's collections are cleared and redrawn, so an empty or unreadable folder
    // shows no stale entries.
    files.clear();
    adapter.allItems.clear();
    adapter.items.clear();
    adapter.selectedItems.clear();
    adapter.itemStates.clear();
    adapter.notifyDataSetChanged();

    FileFilter filter = new FileFilter() {
      @Override
      public boolean accept(File pathname) {
        // Only regular files whose lowercased name ends in ".pdf" pass, so "Report.PDF" is listed
        // but folders never are.
        if (pathname.isFile()) {
          String name = pathname.getName().toLowerCase();
          return name.endsWith(".pdf");
        }

        return false;
      }
    };

    File[] fileArray = new File(currentDir).listFiles(filter);
    // listFiles returns null when currentDir is not a readable directory; the list then stays
    // empty and the empty view appears.
    if (fileArray != null) {
      FileEntries.addAll(fileArray, files);
      files = FileListHelper.sortGroupedFiles(files, mainActivity.generatedFilesSorting, true);
      FileListHelper.sortGroupedFiles(adapter.items, mainActivity.generatedFilesSorting, true);
      adapter.notifyDataSetChanged();

      // The cache size equals the file count, so every row view is kept instead of rebound while
      // scrolling.
      recyclerView.setItemViewCacheSize(files.size());
    }

    emptyFolderView.setVisibility(files.size() == 0 ? View.VISIBLE : View.GONE);
    // The message tells the empty top folder apart from an empty subfolder.
    if (currentDir.equals(generatedDir)) {
      emptyMessage.setText(R.string.empty_generated_files_dir);
    } else {
      emptyMessage.setText(R.string.empty_folder);
    }

    SearchView searchView = mainActivity.searchView;
    // An expanded search view with a non-blank trimmed query filters the fresh list; selection
    // mode is left first because filtering changes positions.
    if (searchView != null && !searchView.isIconified()) {
      String q = searchView.getQuery().toString().trim();
      if (!q.isEmpty()) {
        if (selection.inSelectionMode) {
          selection.exitSelectionMode();
        }
        adapter.new SearchFilter().filter(q);
      }
    }
  }
}
