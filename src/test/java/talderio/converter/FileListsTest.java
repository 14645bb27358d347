package talderio.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.FileEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileListsTest {

  @Test
  public void allFilesListsTheDocumentsOfTheStorageAndItsFolders() throws Exception {
    File storage = Phone.storage();
    file(storage, "a.xps", 1, 1000);
    new File(storage, "sub").mkdir();
    file(storage, "sub/b.OXPS", 1, 1000);
    file(storage, "c.pdf", 1, 1000);
    MainActivity main = Phone.start();

    assertEquals(Arrays.asList("a.xps", "b.OXPS"), names(main.allFilesFragment.adapter.items));
    assertEquals(View.GONE, main.allFilesFragment.noFilesView.getVisibility());
    assertEquals(View.GONE, main.allFilesFragment.progressBar.getVisibility());
  }

  @Test
  public void withoutDocumentsTheOpenFileButtonShows() throws Exception {
    Phone.storage();
    MainActivity main = Phone.start();
    assertEquals(View.VISIBLE, main.allFilesFragment.noFilesView.getVisibility());

    main.findViewById(R.id.btn_open_file).performClick();
    Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
    Intent request = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
  }

  @Test
  public void deniedStoragePermissionClosesTheApp() throws Exception {
    Phone.storage();
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    MainActivity main = Phone.start();

    ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
    assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    main.onRequestPermissionsResult(150, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
    assertTrue(main.isFinishing());
  }

  @Test
  public void theRationaleAsksForThePermissionAndTheGrantListsTheFiles() throws Exception {
    File storage = Phone.storage();
    file(storage, "a.xps", 1, 1000);
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
    MainActivity main = Phone.start();

    Phone.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
    assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    main.onRequestPermissionsResult(150, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
    Phone.waitFor(() -> main.allFilesFragment.loadTask.getStatus() == AsyncTask.Status.FINISHED);
    assertEquals(Arrays.asList("a.xps"), names(main.allFilesFragment.adapter.items));
  }

  @Test
  public void theChosenSortOrderSortsTheTabAndIsKept() throws Exception {
    File storage = Phone.storage();
    file(storage, "b.xps", 300, 2000);
    file(storage, "a.xps", 100, 3000);
    file(storage, "c.xps", 200, 1000);
    file(storage, "x.pdf", 100, 1000);
    file(storage, "y.pdf", 200, 2000);
    MainActivity main = Phone.start();
    assertEquals(Arrays.asList("a.xps", "b.xps", "c.xps"), names(main.allFilesFragment.adapter.items));

    chooseSortOrder(main, 0, 5);
    assertEquals(Arrays.asList("b.xps", "c.xps", "a.xps"), names(main.allFilesFragment.adapter.items));

    main.viewPager.setCurrentItem(1);
    assertEquals(Arrays.asList("y.pdf", "x.pdf"), names(main.generatedFragment.adapter.items));
    chooseSortOrder(main, 3, 0);
    assertEquals(Arrays.asList("x.pdf", "y.pdf"), names(main.generatedFragment.adapter.items));

    MainActivity next = Phone.start();
    assertEquals(Arrays.asList("b.xps", "c.xps", "a.xps"), names(next.allFilesFragment.adapter.items));
    assertEquals(0, PreferenceManager.getDefaultSharedPreferences(next).getInt("gen_files_sorting", -1));
    assertEquals(0, next.generatedFilesSorting);
  }

  @Test
  public void refreshReloadsTheCurrentTab() throws Exception {
    File storage = Phone.storage();
    MainActivity main = Phone.start();
    file(storage, "late.xps", 1, 1000);
    file(storage, "late.pdf", 1, 1000);

    shadowOf(main).clickMenuItem(R.id.item_refresh);
    Phone.waitFor(() -> main.allFilesFragment.loadTask.getStatus() == AsyncTask.Status.FINISHED);
    assertEquals(Arrays.asList("late.xps"), names(main.allFilesFragment.adapter.items));
    assertTrue(main.generatedFragment.adapter.items.isEmpty());

    main.viewPager.setCurrentItem(1);
    shadowOf(main).clickMenuItem(R.id.item_refresh);
    assertEquals(Arrays.asList("late.pdf"), names(main.generatedFragment.adapter.items));
  }

  @Test
  public void aSearchShowsOnlyThePdfsWhoseNamesHoldIt() throws Exception {
    File storage = Phone.storage();
    file(storage, "report.pdf", 1, 3000);
    file(storage, "letter.pdf", 1, 2000);
    file(storage, "Reply.pdf", 1, 1000);
    MainActivity main = Phone.start();
    main.viewPager.setCurrentItem(1);

    main.searchView.setIconified(false);
    main.searchView.setQuery("re", false);
    shadowOf(main).clickMenuItem(R.id.item_refresh);
    assertEquals(Arrays.asList("report.pdf", "Reply.pdf"), names(main.generatedFragment.adapter.items));
  }

  @Test
  public void exitAndBackPressedTwiceWithinASecond() throws Exception {
    Phone.storage();
    MainActivity main = Phone.start();
    main.onBackPressed();
    assertEquals(main.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
    Thread.sleep(1100);
    main.onBackPressed();
    assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    main.onBackPressed();
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));

    shadowOf(main).clickMenuItem(R.id.exit);
    assertTrue(main.isFinishing());
  }

  private static void chooseSortOrder(MainActivity main, int checked, int choice) {
    shadowOf(main).clickMenuItem(R.id.item_sort);
    ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    assertEquals(6, list.getCount());
    assertEquals(checked, list.getCheckedItemPosition());
    list.performItemClick(null, choice, choice);
  }

  static void file(File storage, String name, int size, long time) throws IOException {
    File file = new File(storage, name);
    Files.write(file.toPath(), new byte[size]);
    file.setLastModified(time);
  }

  static List<String> names(List<FileEntry> entries) {
    List<String> names = new ArrayList<>();
    for (FileEntry entry : entries) {
      names.add(entry.name);
    }
    return names;
  }
}
