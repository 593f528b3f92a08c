package app.storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Keeps the camera's pictures: each one as a JPEG file of its own in the app's "images" folder.
 */
public final class ImageSaver {
    public static final ImageSaver INSTANCE = new ImageSaver();

    private ImageSaver() {
    }

    /** Writes [data] (the JPEG the camera took) to a new file and returns its path. */
    public String save(Context context, byte[] data) {
        File dir = new File(context.getFilesDir(), "images");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file.getAbsolutePath();
    }
}
