/*
 * Base of the main activity's tabs: onBackPressed leaves the decision to each tab's
 * handleBackPressed, and onTabSelected clears a tab's selection only once its fragment is
 * attached.
 */
package app.ui;

import androidx.fragment.app.Fragment;

/**
 * A tab of MainActivity.
 */
public abstract class BaseFragment extends Fragment {

  /** Returns true when the back press is left to the activity. */
  public boolean onBackPressed() {
    return handleBackPressed();
  }

  // a tab can be selected before its fragment is created, as for SHOW_RESULT
  public void onTabSelected() {
    if (isAdded()) {
      resetSelection();
    }
  }

  public abstract void resetSelection();

  public abstract boolean handleBackPressed();
}
