package talderio.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Stream;

import app.ui.GenFilesFragment;
import app.ui.SelectionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GenFilesTest {

  @Test
  public void generatedPdfsOpenInAPdfViewer() throws Exception {
    File storage = Phone.storage();
    FileListsTest.file(storage, "a.pdf", 1, 1000);
    MainActivity main = Phone.start();
    GenFilesFragment generated = main.generatedFragment;
    assertEquals(Arrays.asList("a.pdf"), FileListsTest.names(generated.adapter.items));
    assertEquals(View.GONE, generated.emptyFolderView.getVisibility());

    row(generated, 0).performClick();
    Intent viewer = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, viewer.getAction());
    assertEquals("application/pdf", viewer.getType());
    assertEquals("talderio.converter.provider", viewer.getData().getAuthority());

    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    row(generated, 0).performClick();
    assertEquals(main.getString(R.string.error_not_found_pdf_viewer), ShadowToast.getTextOfLatestToast());

    new File(storage, "a.pdf").delete();
    generated.loadFiles();
    assertEquals(View.VISIBLE, generated.emptyFolderView.getVisibility());
    assertEquals(main.getString(R.string.empty_generated_files_dir), generated.emptyMessage.getText().toString());
  }

  @Test
  public void longPressedPdfsAreDeletedOnlyWhenConfirmed() throws Exception {
    File storage = Phone.storage();
    FileListsTest.file(storage, "a.pdf", 1, 3000);
    FileListsTest.file(storage, "b.pdf", 1, 2000);
    FileListsTest.file(storage, "c.pdf", 1, 1000);
    MainActivity main = Phone.start();
    main.viewPager.setCurrentItem(1);
    GenFilesFragment generated = main.generatedFragment;
    SelectionHelper selection = generated.selection;

    row(generated, 0).performLongClick();
    row(generated, 1).performLongClick();
    assertTrue(selection.inSelectionMode);
    assertEquals("2", selection.actionMode.getTitle().toString());

    selection.onActionItemClicked(selection.actionMode, selection.actionMode.getMenu().findItem(R.id.item_delete));
    Phone.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
    assertTrue(new File(storage, "a.pdf").exists() && new File(storage, "b.pdf").exists());

    selection.onActionItemClicked(selection.actionMode, selection.actionMode.getMenu().findItem(R.id.item_delete));
    Phone.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    Phone.waitFor(() -> generated.deleteTask.getStatus() == AsyncTask.Status.FINISHED
        && !generated.progressDialog.isShowing());
    assertFalse(new File(storage, "a.pdf").exists() || new File(storage, "b.pdf").exists());
    assertEquals(Arrays.asList("c.pdf"), FileListsTest.names(generated.adapter.items));
    assertFalse(selection.inSelectionMode);
    assertEquals(0, generated.adapter.itemStates.size());
  }

  @Test
  public void aNewPdfShowsTheResultDialogAndTheAds() throws Exception {
    File storage = Phone.storage();
    String pdf = new File(storage, "new.pdf").getPath();
    FileListsTest.file(storage, "new.pdf", 1, 1000);
    MainActivity main = Phone.start();
    assertTrue(main.findViewById(R.id.ad_view).getMinimumHeight() > 0);

    // about one result in three asks for an interstitial
    for (int i = 0; main.progressDialog == null && i < 100; i++) {
      main.showResultDialog(pdf);
    }
    ProgressDialog loading = main.progressDialog;
    assertTrue(loading.isShowing());
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(main.interstitialAd);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertFalse(loading.isShowing());
    Dialog ad = ShadowDialog.getLatestDialog();
    assertTrue(ad.isShowing());
    ad.dismiss();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(main.interstitialAd);

    // a conversion started from the main screen
    long results = resultDialogs().count();
    main.startActivityForResult(new Intent(main, ConverterActivity.class), 200);
    Intent converter = shadowOf(main).getNextStartedActivityForResult().intent;
    shadowOf(main).receiveResult(converter, Activity.RESULT_OK, new Intent().putExtra("targetPath", pdf));
    assertEquals(1, main.viewPager.getCurrentItem());
    assertEquals(results + 1, resultDialogs().count());

    // MainActivity started to show a PDF
    Intent show = new Intent(main, MainActivity.class).setAction("SHOW_RESULT").putExtra("targetPath", pdf);
    MainActivity shown = Robolectric.buildActivity(MainActivity.class, show).setup().get();
    assertEquals(1, shown.viewPager.getCurrentItem());
    AlertDialog result = resultDialogs().reduce((first, second) -> second).get();
    String message = ((TextView) result.findViewById(android.R.id.message)).getText().toString();
    assertEquals(main.getString(R.string.message_file_created, pdf), message);
    Phone.press(result, DialogInterface.BUTTON_POSITIVE);
    assertEquals("application/pdf", shadowOf(shown).getNextStartedActivity().getType());
  }

  private static Stream<AlertDialog> resultDialogs() {
    return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog)
        .map(d -> (AlertDialog) d);
  }

  private static View row(GenFilesFragment generated, int position) {
    return generated.recyclerView.findViewHolderForAdapterPosition(position).itemView;
  }
}
