/*
 * Checks FileSorter's in-place ordering on real temporary files. Each item has a distinct size,
 * modified time and open time, so every sort key gives a different order. On the recent tab, time
 * means last-open time rather than modified time.
 */
package app.files;

import static org.junit.Assert.assertEquals;

import app.model.HomeTab;
import app.model.SortOrder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pdfreader.pdfviewer.tool.docreader.model.FileItem;

public class FileSorterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes size zero bytes so that File.length() gives the size, and stamps the modified time on
     * both the file and the FileItem.
     */
    private FileItem item(String name, int size, long modified, long opened) throws IOException {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
        // The recent-tab test relies on the fourth argument being the open time and the last one
        // being the modified time.
        return new FileItem(file.getAbsolutePath(), 0, 0, opened, 0L, "pdf", false, false, modified);
    }

    private List<String> names(List<FileItem> items) {
        List<String> names = new ArrayList<>();
        for (FileItem item : items) {
            names.add(item.getFile().getName());
        }
        return names;
    }

    @Test
    public void sortsByNameSizeAndTimeInBothDirections() throws IOException {
        List<FileItem> items = new ArrayList<>();
        items.add(item("b.pdf", 30, 2_000_000L, 300L));
        items.add(item("C.pdf", 10, 3_000_000L, 100L));
        items.add(item("a.pdf", 20, 1_000_000L, 200L));

        FileSorter.sort(HomeTab.ALL, items, SortOrder.NAME, true);
        // The name sort ignores case: a case-sensitive sort would put "C.pdf" first, because 'C'
        // sorts before 'a'.
        assertEquals(List.of("a.pdf", "b.pdf", "C.pdf"), names(items));
        FileSorter.sort(HomeTab.ALL, items, SortOrder.NAME, false);
        assertEquals(List.of("C.pdf", "b.pdf", "a.pdf"), names(items));

        FileSorter.sort(HomeTab.ALL, items, SortOrder.SIZE, true);
        // Ascending by size: C has 10 bytes, a 20 and b 30.
        assertEquals(List.of("C.pdf", "a.pdf", "b.pdf"), names(items));
        FileSorter.sort(HomeTab.ALL, items, SortOrder.SIZE, false);
        assertEquals(List.of("b.pdf", "a.pdf", "C.pdf"), names(items));

        FileSorter.sort(HomeTab.ALL, items, SortOrder.TIME, true);
        // Ascending by modified time: a at 1,000,000, b at 2,000,000 and C at 3,000,000.
        assertEquals(List.of("a.pdf", "b.pdf", "C.pdf"), names(items));
        // A null tab sorts by modified time the same way as ALL.
        FileSorter.sort(null, items, SortOrder.TIME, false);
        assertEquals(List.of("C.pdf", "b.pdf", "a.pdf"), names(items));
    }

    @Test
    public void recentTabSortsByLastOpenTime() throws IOException {
        List<FileItem> items = new ArrayList<>();
        items.add(item("b.pdf", 1, 2_000_000L, 300L));
        items.add(item("c.pdf", 1, 3_000_000L, 100L));
        items.add(item("a.pdf", 1, 1_000_000L, 200L));

        // Descending by open time: b at 300, a at 200 and c at 100. Sorting by modified time would
        // give c, b, a instead, so this case tells the two keys apart.
        FileSorter.sort(HomeTab.RECENT, items, SortOrder.TIME, false);
        assertEquals(List.of("b.pdf", "a.pdf", "c.pdf"), names(items));
        FileSorter.sort(HomeTab.RECENT, items, SortOrder.TIME, true);
        assertEquals(List.of("c.pdf", "a.pdf", "b.pdf"), names(items));
    }
}
