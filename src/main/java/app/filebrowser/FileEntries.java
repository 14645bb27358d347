/*
 * Appends one FileEntry per File in array order, copying the name, absolute path, kind,
 * modification time and length; the list is added to, not cleared.
 */
package app.filebrowser;

import java.io.File;
import java.util.List;

import app.model.FileEntry;

/**
 * Fills a file list with an entry per file.
 */
public class FileEntries {

  public static void addAll(File[] files, List<FileEntry> entries) {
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
