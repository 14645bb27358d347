/*
 * Backs the main activity's view pager with tabs in the order they are added. addFragment appends
 * to fragments and titles together, so index i of both lists describes the same tab, and getItem,
 * getCount and getPageTitle read them by pager position. Only the shown fragment is resumed; the
 * others stay at most started. addFragment never notifies the pager, so tabs must be added before
 * the pager reads the count.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.BaseFragment;

/**
 * The tabs of MainActivity: a fragment and a title each, in the order they are added.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

  public final List<BaseFragment> fragments = new ArrayList<BaseFragment>();
  public final List<String> titles = new ArrayList<String>();

  public TabPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
  }

  public void addFragment(BaseFragment fragment, String title) {
    fragments.add(fragment);
    titles.add(title);
  }

  public BaseFragment getFragment(int position) {
    return fragments.get(position);
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }
}
