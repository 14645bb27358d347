/*
 * For a content Uri, asks the content resolver for the display-name column of the first row; for
 * any other Uri, takes the last segment of the Uri's path, so /a/doc.xps gives "doc.xps".
 */
package app.filebrowser;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;

/**
 * Finds the name of a document that a Uri names.
 */
public class UriPathResolver {

  /** The content provider's display name or the file name; "" when there is none. */
  public static String resolve(Context context, Uri uri) {
    String name = null;
    if ("content".equals(uri.getScheme())) {
      Cursor cursor = context.getContentResolver().query(uri,
          new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          name = cursor.getString(0);
        }
        // Closed even when the cursor has no row.
        cursor.close();
      }
    } else if (uri.getPath() != null) {
      name = new File(uri.getPath()).getName();
    }
    return name == null ? "" : name;
  }
}
