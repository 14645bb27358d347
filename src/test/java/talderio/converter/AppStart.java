/*
 * Starts the main activity over a given folder, then runs the main looper for a second of
 * simulated time so the rows lay out. It prints each visible row's name, size and date, separated
 * by tabs, and draws the window's decor view into a PNG.
 */
package talderio.converter;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): the folder -Dstorage names is the phone's storage; prints the rows of
 * the All files list and saves a screenshot to -Dscreenshot (target/screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    // -Dstorage is required; without it, new File(null) throws.
    Phone.storage(new File(System.getProperty("storage")).getAbsoluteFile());
    MainActivity activity = Phone.start();
    // a frame, to lay out the rows
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    RecyclerView list = activity.allFilesFragment.recyclerView;
    // getChildCount counts only the rows attached to the RecyclerView, not every entry.
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      System.out.println(text(row, R.id.file_name) + "\t" + text(row, R.id.file_size) + "\t"
          + text(row, R.id.file_date));
    }

    View window = activity.getWindow().getDecorView();
    // Sized after layout, so the window has its real width and height.
    Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(screenshot));
    // PNG is lossless, so the quality of 100 is ignored.
    try (FileOutputStream out = new FileOutputStream(System.getProperty("screenshot", "target/screenshot.png"))) {
      screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }
}
