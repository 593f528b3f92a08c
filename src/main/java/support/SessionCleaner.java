package support;

import pdfreader.pdfviewer.tool.docreader.repository.FileRepository;

/**
 * Ends the viewer's session when the viewer closes: no document is open any more, so the file
 * watcher treats the last one like any other file.
 */
public final class SessionCleaner {
    private SessionCleaner() {
    }

    public static void clear() {
        FileRepository.getInstance().currentFile = null;
    }
}
