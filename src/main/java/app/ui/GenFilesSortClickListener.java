/*
 * Handles a choice in the generated-files sort dialog. It stores the index in
 * MainActivity.generatedFilesSorting and saves it under "gen_files_sorting". It then re-sorts the
 * fragment's files and adapter items with sortGroupedFiles and redraws. GenFilesFragment.loadFiles
 * runs the same sort, so a later reload keeps this order.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.filebrowser.FileListHelper;
import talderio.converter.MainActivity;

public class GenFilesSortClickListener implements DialogInterface.OnClickListener {

  public final MainActivity activity;

  public GenFilesSortClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int selected) {
    activity.generatedFilesSorting = selected;
    SharedPreferences.Editor editor = activity.preferences.edit();
    editor.putInt("gen_files_sorting", activity.generatedFilesSorting);
    editor.apply();

    dialog.dismiss();

    GenFilesFragment fragment = activity.generatedFragment;
    // The returned list replaces files, while adapter.items is passed in directly.
    fragment.files = FileListHelper
        .sortGroupedFiles(fragment.files, fragment.mainActivity.generatedFilesSorting, true);
    FileListHelper.sortGroupedFiles(fragment.adapter.items, fragment.mainActivity.generatedFilesSorting,
        true);
    fragment.adapter.notifyDataSetChanged();
  }
}
