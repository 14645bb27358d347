/*
 * Handles a choice in the all-files sort dialog. The clicked index becomes
 * MainActivity.allFilesSorting and is saved to preferences under "all_files_sorting". Both
 * fileList and the adapter's items are then re-sorted before the adapter is told to redraw.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.filebrowser.FileListHelper;
import talderio.converter.MainActivity;

public class AllFilesSortClickListener implements DialogInterface.OnClickListener {

  public final MainActivity activity;

  public AllFilesSortClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int selected) {
    activity.allFilesSorting = selected;
    SharedPreferences.Editor editor = activity.preferences.edit();
    editor.putInt("all_files_sorting", activity.allFilesSorting);
    editor.apply();

    dialog.dismiss();

    AllFilesFragment fragment = activity.allFilesFragment;
    // Both lists are sorted because the adapter draws from items, which may be a separate or
    // filtered list rather than fileList itself.
    FileListHelper.sortFiles(fragment.fileList, fragment.mainActivity.allFilesSorting);
    FileListHelper.sortFiles(fragment.adapter.items, fragment.mainActivity.allFilesSorting);
    fragment.adapter.notifyDataSetChanged();
  }
}
