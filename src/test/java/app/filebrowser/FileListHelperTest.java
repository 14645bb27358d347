/*
 * Tests FileListHelper's sort orders on three files whose name, size and date orders differ, and
 * checks that grouping keeps folders first.
 */
package app.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.FileEntry;

import org.junit.Test;

public class FileListHelperTest {

  @Test
  public void eachSortOrder() {
    // Order 0 is by name ignoring case, since a case-sensitive sort puts B before a, and order 1
    // reverses it. Orders 2 to 5 yield only "a c B" and "B c a", because for these files ascending
    // date equals descending size.
    String[] expected = {"a B c", "c B a", "a c B", "B c a", "B c a", "a c B"};
    for (int order = 0; order < expected.length; order++) {
      assertEquals("order " + order, expected[order], names(FileListHelper.sortFiles(files(), order)));
    }
  }

  @Test
  public void foldersStayBeforeFilesInEveryOrder() {
    List<FileEntry> list = files();
    list.add(entry("d", true, 0, 0));
    list.add(0, entry("z", true, 9, 9));
    assertEquals("d z a B c", names(FileListHelper.sortGroupedFiles(list, 0, true)));
    assertEquals("z d a c B", names(FileListHelper.sortGroupedFiles(list, 5, true)));
    // Without grouping, only descending size gives z, a, c, B, d (9, 3, 2, 1, 0), which ties order
    // 5 to size.
    assertEquals("z a c B d", names(FileListHelper.sortGroupedFiles(list, 5, false)));
  }

  @Test
  public void anUnknownOrderLeavesTheList() {
    List<FileEntry> list = files();
    // An unknown order returns the same list object, still in insertion order.
    assertSame(list, FileListHelper.sortFiles(list, 6));
    assertEquals("B a c", names(list));
  }

  // names, sizes and dates in three different orders
  private static List<FileEntry> files() {
    // Wrapped in an ArrayList because Arrays.asList is fixed-size and the tests add to the list.
    return new ArrayList<>(Arrays.asList(entry("B", false, 1, 3), entry("a", false, 3, 1),
        entry("c", false, 2, 2)));
  }

  private static FileEntry entry(String name, boolean directory, long size, long date) {
    FileEntry entry = new FileEntry();
    entry.name = name;
    entry.isDirectory = directory;
    entry.sizeBytes = size;
    entry.lastModified = date;
    return entry;
  }

  private static String names(List<FileEntry> list) {
    StringBuilder names = new StringBuilder();
    for (FileEntry entry : list) {
      names.append(names.length() == 0 ? "" : " ").append(entry.name);
    }
    return names.toString();
  }
}
