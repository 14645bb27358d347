/*
 * Robolectric test of the About screen opened from the main menu. It checks the version text, the
 * eleven library rows, a download link that ends with its only URL span, and the LicenseDetail
 * screens for the first two rows. Each screen's up button must finish it.
 */
package talderio.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

  @Test
  public void aboutListsTheLibrariesAndShowsTheirLicences() throws Exception {
    Phone.storage();
    MainActivity main = Phone.start();
    shadowOf(main).clickMenuItem(R.id.item_about);
    // Robolectric only records started activities, so the About screen is built from the intent
    // that the menu click started.
    AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
        shadowOf(main).getNextStartedActivity()).setup().get();

    assertEquals("Version 1.0.1", text(about.findViewById(R.id.version_name)));
    ListView list = about.findViewById(R.id.list_view);
    assertEquals(11, list.getCount());
    Spanned link = (Spanned) ((TextView) about.findViewById(R.id.download_link)).getText();
    URLSpan[] spans = link.getSpans(0, link.length(), URLSpan.class);
    assertEquals(1, spans.length);
    String url = spans[0].getURL();
    // The span starts where the URL text starts, so it covers the URL at the end of the link text.
    assertEquals(link.length() - url.length(), link.getSpanStart(spans[0]));
    assertTrue(link.toString().endsWith(url));

    showsLicence(about, list, 0, "libgxps", "GNU Lesser General Public License, version 2.1 or later");
    showsLicence(about, list, 1, "cairo",
        "GNU Lesser General Public License, version 2.1, or Mozilla Public License, version 1.1");
    shadowOf(about).clickMenuItem(android.R.id.home);
    assertTrue(about.isFinishing());
  }

  private static void showsLicence(AboutActivity about, ListView list, int position, String library,
      String licence) {
    // A null view is enough; the click passes the position, which is also used as the row id.
    list.performItemClick(null, position, position);
    Intent intent = shadowOf(about).getNextStartedActivity();
    LicenseDetail detail = Robolectric.buildActivity(LicenseDetail.class, intent).setup().get();
    // LicenseDetail puts the library name from the intent into the title.
    assertEquals(library, detail.getSupportActionBar().getTitle());
    assertEquals(licence, text(detail.findViewById(R.id.license_name)));
    // The notice text is only checked to be non-empty.
    assertTrue(text(detail.findViewById(R.id.license_notice)).length() > 0);
    shadowOf(detail).clickMenuItem(android.R.id.home);
    assertTrue(detail.isFinishing());
  }

  private static String text(TextView view) {
    return view.getText().toString();
  }
}
