/*
 * Plain data for one listed file, filled from a java.io.File by FileEntries.addAll.
 */
package app.model;

/**
 * A file of the file lists: its name, path, kind, date and size.
 */
public class FileEntry {

  public String name;
  public String path;
  public boolean isDirectory;
  public long lastModified;
  public long sizeBytes;
}
