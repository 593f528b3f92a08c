package listener;

import java.io.File;

/**
 * The one callback of the file lists: a row's tap, its star and its "more" menu call these, and
 * the host screen (MainActivity, ListAddedRecentlyActivity) does what each one says.
 */
public interface FileItemListener {
    void open(File file, int position);

    void delete(File file);

    void print(File file);

    void share(File file);

    void rename(File file, String newName);

    void createShortcut(File file);

    void addBookmark(File file);

    void removeBookmark(File file);
}
