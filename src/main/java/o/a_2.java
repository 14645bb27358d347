package o;

import java.io.File;
import java.util.List;

import app.model.FileEntry;

/**
 * Fills a file list with an entry per file.
 */
public class a_2 {

  public static void a(File[] files, List<FileEntry> entries) {
    for (File file : files) {
      FileEntry entry = new FileEntry();
      entry.name = file.getName();
      entry.path = file.getAbsolutePath();
      entry.isDirectory = file.isDirectory();
      entry.lastModified = file.lastModified();
      entry.sizeBytes = file.length();
      entries.add(entry);
    }
  }
}
