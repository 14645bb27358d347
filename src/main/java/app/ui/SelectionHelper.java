/*
 * Keeps the adapter's itemStates and selectedItems in step, starts a support action mode on the
 * first selected row, titles the mode with the selection count and ends it when the selection
 * empties. Whether the mode is ended from code or by the user, exitSelectionMode runs once;
 * actionMode is cleared first so the two paths do not call each other.
 */
package app.ui;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;

import app.adapter.PageListModel;
import talderio.converter.MainActivity;
import talderio.converter.R;

/**
 * Selection of generated files: a long press starts it, taps toggle rows, and its action mode
 * offers to delete the selected files.
 */
public class SelectionHelper implements ActionMode.Callback {

  public final MainActivity mainActivity;
  public final GenFilesFragment fragment;
  public final PageListModel adapter;

  public boolean inSelectionMode = false;
  public ActionMode actionMode;

  public SelectionHelper(MainActivity mainActivity, GenFilesFragment fragment, PageListModel adapter) {
    this.mainActivity = mainActivity;
    this.fragment = fragment;
    this.adapter = adapter;
  }

  /**
   * Toggling a selected row deselects it; both structures change together, so they always hold the
   * same rows.
   */
  public void toggleSelection(int position) {
    if (adapter.itemStates.get(position)) {
      adapter.itemStates.delete(position);
      adapter.selectedItems.remove(adapter.items.get(position));
    } else {
      adapter.itemStates.put(position, true);
      adapter.selectedItems.add(adapter.items.get(position));
    }
    adapter.notifyItemChanged(position);

    if (adapter.selectedItems.isEmpty()) {
      exitSelectionMode();
      return;
    }

    if (!inSelectionMode) {
      inSelectionMode = true;
      actionMode = mainActivity.startSupportActionMode(this);
    }
    // With three rows selected, the title reads "3".
    actionMode.setTitle(String.valueOf(adapter.selectedItems.size()));
  }

  public void exitSelectionMode() {
    inSelectionMode = false;
    adapter.selectedItems.clear();
    adapter.itemStates.clear();
    adapter.notifyDataSetChanged();

    if (actionMode != null) {
      // Cleared before finish, because finish calls onDestroyActionMode, which then finds null and
      // does not call back here.
      ActionMode mode = actionMode;
      actionMode = null;
      mode.finish();
    }
  }

  @Override
  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    mode.getMenuInflater().inflate(R.menu.menu_selection, menu);
    return true;
  }

  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    // Nothing in the menu changes after it is created.
    return false;
  }

  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    if (item.getItemId() != R.id.item_delete) {
      return false;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
    builder.setTitle(R.string.dialog_title_delete);
    builder.setMessage(R.string.message_delete_confirm);
    builder.setPositiveButton(R.string.item_delete,
        new ProcessFilesClickListener(fragment, new ArrayList<>(adapter.selectedItems)));
    builder.setNegativeButton(R.string.dialog_cancel, null);
    builder.show();
    return true;
  }

  // the action mode ends with back or its close button
  @Override
  public void onDestroyActionMode(ActionMode mode) {
    // Non-null only when the user ended the mode; exitSelectionMode then finds actionMode null and
    // does not finish the mode again.
    if (actionMode != null) {
      actionMode = null;
      exitSelectionMode();
    }
  }
}
