package com.artifex.sonui;

import java.io.File;

/**
 * Stand-in for the editor SDK's folder chooser result (the SDK is not available): the folder the
 * user chose and the file name typed.
 */
public class FileBrowser {
    /** A file or folder of the chooser. */
    public static class AppFile {
        private final File file;

        public AppFile(File file) {
            this.file = file;
        }

        /** The child [name] of this folder. */
        public AppFile t(String name) {
            return new AppFile(new File(file, name));
        }

        /** The path. */
        public String H() {
            return file.getAbsolutePath();
        }
    }

    private final File folder;
    private final String fileName;

    public FileBrowser(File folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public AppFile getFolderAppFile() {
        return new AppFile(folder);
    }
}
