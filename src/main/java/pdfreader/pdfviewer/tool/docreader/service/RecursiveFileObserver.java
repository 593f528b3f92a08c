package pdfreader.pdfviewer.tool.docreader.service;

import android.os.FileObserver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Watches a directory tree by keeping one DirectoryObserver per directory in watchers, keyed by
 * path. Events reach the listener through those per-directory observers.
 */
public class RecursiveFileObserver extends FileObserver {
    public FileEventListener listener;
    public String path;
    public int eventMask;

    /**
     * Map between a path being watched and the observer attached to it.
     */
    public final Map<String, FileObserver> watchers =
            new HashMap<String, FileObserver>();

    /**
     * Listener that receives callbacks for the file system events
     */
    public interface FileEventListener {
        /**
         * Send event to listener
         *
         * @param event Same as FileObserver but masked with ALL_EVENTS
         * @param file  the File that generated the event. Paths returned by
         *              this file include the initial root path specified in the
         *              constructor.
         */
        void onFileEvent(int event, File file);
    }

    /**
     * Monitor a hierarchy file directories starting with 'path' top directory.
     * CREATE and DELETE_SELF are always watched so that the observers follow
     * directories being created and deleted.
     *
     * @param path      The root of the tree to be monitored.
     * @param eventMask Bitmask of events to monitor (same as in FileObserver)
     * @param listener  Object to receive event callbacks
     */
    public RecursiveFileObserver(String path, int eventMask, FileEventListener listener) {
        super(path, eventMask);
        this.path = path;
        // CREATE lets new subdirectories get a watcher and DELETE_SELF lets a deleted directory
        // drop its own. Only the child observers get this widened mask.
        this.eventMask = eventMask | FileObserver.CREATE | FileObserver.DELETE_SELF;
        this.listener = listener;
    }

    /**
     * The event handler called when an event is triggered.
     *
     * @see FileObserver#onEvent(int, String)
     */

    @Override
    public void onEvent(int event, String file) {
        // A null name means the event concerns the watched root itself.
        File f = (file == null) ? new File(path) : new File(path, file);
        dispatchEvent(event, f);
    }

    @Override
    public void startWatching() {
        // Walks the tree with an explicit stack rather than recursion, so deep trees cannot
        // overflow the call stack.
        Stack<String> stack = new Stack<String>();
        stack.push(path);

        while (!stack.empty()) {
            String parent = stack.pop();
            // addWatch replaces any earlier observer for the same path, so calling startWatching
            // twice does not double events.
            addWatch(parent);
            File path = new File(parent);
            File[] files = path.listFiles();
            // listFiles returns null for unreadable paths or non-directories. Such a path is still
            // watched but not descended into.
            if (files == null) continue;
            for (File file : files) {
                if (isWatchableDirectory(file)) {
                    stack.push(file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void stopWatching() {
        // Holding the lock keeps a CREATE event on another thread from adding a watcher while the
        // map is cleared.
        synchronized (watchers) {
            for (FileObserver watcher : watchers.values()) {
                watcher.stopWatching();
            }
            watchers.clear();
        }
    }

    /**
     * File or directory events are dispatched to this function.
     *
     * @param event The event bitmask.
     * @param file  The wrapped file.
     */
    public final void dispatchEvent(int event, File file) {
        if (listener != null) {
            // Remove the flags set within FileObserver from the event since
            // they do not match the masked events set on the listener.
            listener.onFileEvent(event & ALL_EVENTS, file);
        }
    }

    /**
     * Add a new file path to be watched
     *
     * @param path Absolute path to watch
     */
    public final void addWatch(String path) {
        synchronized (watchers) {
            // Stops the previous observer first so one path never has two live observers.
            FileObserver watcher = watchers.remove(path);
            if (watcher != null) watcher.stopWatching();

            watcher = new DirectoryObserver(path, eventMask);
            watcher.startWatching();
            watchers.put(path, watcher);
        }
    }

    /**
     * Stop watching a file path
     *
     * @param path Absolute path to no longer watch (ignored if not watched)
     */
    public final void removeWatch(String path) {
        synchronized (watchers) {
            FileObserver watcher = watchers.remove(path);
            if (watcher != null) watcher.stopWatching();
        }
    }

    /**
     * Returns true if 'file' is a directory whose name is neither '.' nor '..'.
     */
    public final boolean isWatchableDirectory(File file) {
        return file.isDirectory() && !file.getName().equals(".") && !file.getName().equals("..");
    }

    /**
     * Class that monitors a single directory (non-recursively) and keeps the
     * set of watched directories in sync with created and deleted directories.
     */
    public class DirectoryObserver extends FileObserver {
        public String path;

        public DirectoryObserver(String path, int eventMask) {
            super(path, eventMask);
            this.path = path;
        }

        @Override
        public void onEvent(int event, String file) {
            File f;
            if (file == null) {
                f = new File(path);
            } else {
                f = new File(path, file);
            }

            // Watch newly created directories and stop watching this
            // directory once it has been deleted.
            int maskedEvent = event & ALL_EVENTS;
            // Compares whole masked values, so only an event equal to exactly CREATE or
            // DELETE_SELF changes the watch set.
            switch (maskedEvent) {
                case CREATE:
                    if (isWatchableDirectory(f)) {
                        // Only the new directory itself gets a watcher. Subdirectories already
                        // inside it are not walked.
                        addWatch(f.getAbsolutePath());
                    }
                    break;
                case DELETE_SELF:
                    removeWatch(path);
                    break;
            }

            // Bookkeeping runs before the listener sees the event, so a listener reacting to
            // CREATE finds the new directory already watched.
            dispatchEvent(event, f);
        }
    }
}
