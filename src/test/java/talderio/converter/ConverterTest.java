/*
 * Robolectric tests that drive ConverterActivity end to end on documents that Phone.writeXps
 * writes into the test storage. A document is opened from the All files list, from the file
 * chooser as a content Uri, or by intent, and showsPage waits until the page task, image and
 * spinner text agree before it checks one pixel. Conversion tests fill in the name dialog, wait
 * for the activity to finish and count the page objects in the PDF. Other tests cover cancelling
 * on destroy, empty and existing names, an unwritable output and a file that is not XPS.
 */
package talderio.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

  @Test
  public void documentFromAllFilesShowsItsPagesOneAtATime() throws Exception {
    File storage = Phone.storage();
    Phone.writeXps(new File(storage, "doc.xps"), false, 3);
    MainActivity main = Phone.start();
    // Tapping the first All files row starts the converter for that file.
    main.allFilesFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();

    // The converter is built from the intent that the main activity started for a result.
    ConverterActivity converter = open(shadowOf(main).getNextStartedActivityForResult().intent);
    assertEquals("doc.xps", converter.getSupportActionBar().getSubtitle().toString());
    // In these documents page 1 is expected red and later pages blue.
    showsPage(converter, 1, 3, Color.RED);
    converter.nextButton.performClick();
    showsPage(converter, 2, 3, Color.BLUE);
    // Spinner index 2 is page 3, since PageCountTask numbers pages from 1.
    converter.pageSpinner.setSelection(2);
    showsPage(converter, 3, 3, Color.BLUE);
    converter.prevButton.performClick();
    showsPage(converter, 2, 3, Color.BLUE);
  }

  @Test
  public void documentFromTheFileChooser() throws Exception {
    File storage = Phone.storage();
    File document = Phone.writeXps(new File(storage, "letter.oxps"), true, 2);
    MainActivity main = Phone.start();
    shadowOf(main).clickMenuItem(R.id.item_open_file);
    ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
    // The chooser wraps the real GET_CONTENT request in EXTRA_INTENT.
    Intent request = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());

    // A content Uri, so XpsTask works on a copy in the cache rather than on the file itself.
    Uri uri = FileProvider.getUriForFile(main, "talderio.converter.provider", document);
    shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
    Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
    assertEquals(uri, intent.getData());

    ConverterActivity converter = open(intent);
    assertEquals("letter.oxps", converter.getSupportActionBar().getSubtitle().toString());
    showsPage(converter, 1, 2, Color.RED);
  }

  @Test
  public void convertWritesAPdfPageForEveryPage() throws Exception {
    File storage = Phone.storage();
    File document = Phone.writeXps(new File(storage, "doc.xps"), false, 3);
    // A file Uri, which XpsTask reads in place.
    ConverterActivity converter = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(document)));
    showsPage(converter, 1, 3, Color.RED);

    AlertDialog dialog = nameDialog(converter);
    ((EditText) dialog.findViewById(R.id.filename)).setText("doc");
    Phone.press(dialog, DialogInterface.BUTTON_POSITIVE);
    Phone.waitFor(converter::isFinishing);

    // The last page's onPage call sets the progress to 100.
    assertEquals(100, converter.progressDialog.getProgress());
    assertEquals(3, pdfPages(new File(storage, "doc.pdf")));
    Intent shown = shadowOf(converter).getNextStartedActivity();
    // Without the fromMain extra, the converter is expected to start SHOW_RESULT with the PDF
    // path; with it, emptyAndExistingNames expects an activity result instead.
    assertEquals("SHOW_RESULT", shown.getAction());
    assertEquals(storage + "/doc.pdf", shown.getStringExtra("targetPath"));
  }

  @Test
  public void closingTheConverterCancelsTheConversionAndItsProgressDialog() throws Exception {
    File document = Phone.writeXps(new File(Phone.storage(), "doc.xps"), false, 3);
    // Kept as a controller so the activity can be destroyed mid-conversion.
    ActivityController<ConverterActivity> controller = Robolectric.buildActivity(ConverterActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ConverterActivity.class)
            .putExtra("path", document.getPath())).setup();
    ConverterActivity converter = controller.get();
    showsPage(converter, 1, 3, Color.RED);

    AlertDialog dialog = nameDialog(converter);
    ((EditText) dialog.findViewById(R.id.filename)).setText("doc");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(converter.progressDialog.isShowing());
    controller.destroy();

    // Destroying the activity must cancel convertTask and dismiss its progress dialog.
    assertTrue(converter.convertTask.isCancelled());
    assertFalse(converter.progressDialog.isShowing());
  }

  @Test
  public void emptyAndExistingNames() throws Exception {
    File storage = Phone.storage();
    File document = Phone.writeXps(new File(storage, "doc.xps"), false, 2);
    File pdf = new File(storage, "doc.pdf");
    pdf.createNewFile();
    ConverterActivity converter = open(new Intent().putExtra("path", document.getPath())
        .putExtra("fromMain", true));
    showsPage(converter, 1, 2, Color.RED);

    AlertDialog dialog = nameDialog(converter);
    EditText name = dialog.findViewById(R.id.filename);
    // A name that is only a space is expected to count as empty: a toast appears and no task
    // starts.
    name.setText(" ");
    Phone.press(dialog, DialogInterface.BUTTON_POSITIVE);
    assertEquals(converter.getString(R.string.error_empty_filename), ShadowToast.getTextOfLatestToast());
    assertNull(converter.convertTask);

    name.setText("doc");
    Phone.press(dialog, DialogInterface.BUTTON_POSITIVE);
    // The existing doc.pdf brings up an overwrite question in place of the name dialog. Declining
    // it returns to the name dialog and leaves the empty file as it was.
    AlertDialog overwrite = (AlertDialog) ShadowDialog.getLatestDialog();
    assertFalse(dialog.isShowing());
    Phone.press(overwrite, DialogInterface.BUTTON_NEGATIVE);
    assertTrue(dialog.isShowing());
    assertEquals(0, pdf.length());

    Phone.press(dialog, DialogInterface.BUTTON_POSITIVE);
    // Accepting the overwrite converts over the empty file.
    Phone.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    Phone.waitFor(converter::isFinishing);
    assertEquals(2, pdfPages(pdf));
    // With fromMain, the PDF path comes back as the activity result.
    assertEquals(Activity.RESULT_OK, shadowOf(converter).getResultCode());
    assertEquals(pdf.getPath(), shadowOf(converter).getResultIntent().getStringExtra("targetPath"));
  }

  @Test
  public void aFailedConversionShowsTheErrorAndLeavesNoPdf() throws Exception {
    File storage = Phone.storage();
    File document = Phone.writeXps(new File(storage, "doc.xps"), false, 2);
    ConverterActivity converter = open(new Intent().putExtra("path", document.getPath()));
    showsPage(converter, 1, 2, Color.RED);

    AlertDialog dialog = nameDialog(converter);
    ((EditText) dialog.findViewById(R.id.filename)).setText("missing/doc");
    Phone.press(dialog, DialogInterface.BUTTON_POSITIVE);
    // Waits until another dialog has replaced the name dialog and the progress dialog is gone.
    Phone.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && !converter.progressDialog.isShowing());
    assertEquals(converter.getString(R.string.dialog_title_error),
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
    assertFalse(new File(storage, "missing/doc.pdf").exists());
    assertFalse(converter.isFinishing());
  }

  @Test
  public void fileThatIsNotAnXpsShowsTheError() throws Exception {
    File storage = Phone.storage();
    File text = new File(storage, "notes.xps");
    // Plain text under an .xps name, so reading it as a document fails.
    Files.write(text.toPath(), "plain text".getBytes(StandardCharsets.UTF_8));
    ConverterActivity converter = open(new Intent().putExtra("path", text.getPath()));
    Phone.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

    AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(converter.getString(R.string.dialog_title_error),
        ((TextView) error.findViewById(R.id.alertTitle)).getText().toString());
    // Dismissing the error with its negative button closes the converter.
    Phone.press(error, DialogInterface.BUTTON_NEGATIVE);
    assertTrue(converter.isFinishing());
  }

  private static ConverterActivity open(Intent intent) {
    // setClass lets any intent, even one with only extras, open ConverterActivity.
    intent.setClass(RuntimeEnvironment.getApplication(), ConverterActivity.class);
    return Robolectric.buildActivity(ConverterActivity.class, intent).setup().get();
  }

  private static void showsPage(ConverterActivity converter, int page, int pages, int color)
      throws InterruptedException {
    String text = converter.getString(R.string.pagination_text, page, pages);
    // Waits for a finished, uncancelled page task, a bitmap in the image view and the spinner
    // showing the pagination text for this page and page count.
    Phone.waitFor(() -> converter.pageTask != null && !converter.pageTask.isCancelled()
        && converter.pageTask.getStatus() == android.os.AsyncTask.Status.FINISHED
        && converter.imageView.getDrawable() instanceof BitmapDrawable
        && converter.pageSpinner.getSelectedView() != null
        && text.equals(((TextView) converter.pageSpinner.getSelectedView()).getText().toString()));
    // One pixel at (50, 50) stands for the page's colour.
    int pixel = ((BitmapDrawable) converter.imageView.getDrawable()).getBitmap().getPixel(50, 50);
    assertEquals(color, pixel);
  }

  private static AlertDialog nameDialog(ConverterActivity converter) {
    // The convert button opens the name dialog, which is then the latest dialog shown.
    converter.findViewById(R.id.btn_convert).performClick();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static int pdfPages(File pdf) throws Exception {
    // ISO-8859-1 maps every byte to one char, so binary streams in the PDF cannot break the
    // decoding.
    String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
    // \b stops a match inside /Type /Pages, since s is a word character, so only page objects are
    // counted.
    Matcher page = Pattern.compile("/Type\\s*/Page\\b").matcher(text);
    int count = 0;
    while (page.find()) {
      count++;
    }
    return count;
  }
}
