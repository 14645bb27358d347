/*
 * Lists files found under the storage path from FileListHelper.findVolumePath, scanned by a
 * ScanFilesTask into fileList and a PageListModel adapter built over it. onCreate must run first,
 * because it sets mainActivity, context and the adapter that onCreateView and loadFiles use. A tap
 * opens ConverterActivity for the file, and long presses do nothing. The scan starts only once
 * write-storage permission is present, and a running scan is cancelled before a new one starts or
 * when the fragment is destroyed.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.PageListModel;
import app.filebrowser.FileListHelper;
import app.model.FileEntry;
import pdf.convert.ScanFilesTask;
import talderio.converter.ConverterActivity;
import talderio.converter.MainActivity;
import talderio.converter.R;

public class AllFilesFragment extends BaseFragment {

  public MainActivity mainActivity;

  public RecyclerView recyclerView;
  public ProgressBar progressBar;
  public LinearLayout noFilesView;

  public final List<FileEntry> fileList = new ArrayList<FileEntry>();
  public PageListModel adapter;

  public ScanFilesTask loadTask;
  public Context context;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    mainActivity = (MainActivity) getActivity();
    context = getContext();

    adapter = new PageListModel(mainActivity, fileList, mainActivity.firstRun);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View view = layoutInflater.inflate(R.layout.fragment_all_files, viewGroup, false);

    progressBar = view.findViewById(R.id.progress_bar);
    noFilesView = view.findViewById(R.id.no_file);

    ((Button) view.findViewById(R.id.btn_open_file)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mainActivity.openFileChooser();
      }
    });

    recyclerView = (RecyclerView) view.findViewById(R.id.file_list);
    // firstRun true selects the "list" layout and false the "grid" layout; the same flag is also
    // handed to the adapter in onCreate.
    String mode = mainActivity.firstRun ? "list" : "grid";
    FileListHelper.configureLayout(context, recyclerView, mode);
    adapter.clickListener = new PageListModel.OnItemClickListener() {
      @Override
      public boolean onItemLongClick(View v, int position) {
        // Do nothing

        return false;
      }

      @Override
      public void onItemClick(View v, int position) {
        // Reads from adapter.items, not fileList, so the position matches the row the adapter
        // shows.
        String filePath = adapter.items.get(position).path;

        Intent intent = new Intent(mainActivity, ConverterActivity.class);
        intent.putExtra("path", filePath);
        intent.putExtra("fromMain", true);
        // Request code 200 ties the result to MainActivity; with fromMain set,
        // ConverterProgressCallback can return the output path as targetPath instead of starting
        // MainActivity again.
        mainActivity.startActivityForResult(intent, 200);
      }
    };
    recyclerView.setAdapter(adapter);

    // Before M, or when permission is already granted, files load right away; otherwise a request
    // goes out with code 150 and this method does not scan.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      MainActivity activity = mainActivity;
      // When the rationale should be shown, the dialog explains why; OK repeats the request with
      // code 150 and deny closes the activity through ExitClickListener.
      if (activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.permission_required_message);
        builder.setPositiveButton(R.string.dialog_ok, new PermissionRequestClickListener(activity, 150));
        builder.setNegativeButton(R.string.dialog_deny, new ExitClickListener(activity));
        builder.show();
      } else {
        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 150);
      }
    } else {
      loadFiles();
    }

    return view;
  }


  @Override
  public void onDestroy() {
    super.onDestroy();

    // Only a RUNNING task is cancelled; cancel(true) also interrupts its worker thread.
    if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
      loadTask.cancel(true);
    }
  }

  /**
   * Cancels a running scan before starting another over the same fileList and adapter, ordered by
   * the activity's allFilesSorting.
   */
  public void loadFiles() {
    if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
      loadTask.cancel(true);
    }

    String path = FileListHelper.findVolumePath(mainActivity, false);
    loadTask = new ScanFilesTask(mainActivity, this, path, fileList, adapter,
        mainActivity.allFilesSorting);
    loadTask.execute();
  }

  /**
   * This fragment has no selection mode, so there is nothing to reset.
   */
  @Override
  public void resetSelection() {
  }

  /**
   * Always true, the same value GenFilesFragment returns once it has no folder left to climb.
   */
  @Override
  public boolean handleBackPressed() {
    return true;
  }
}
