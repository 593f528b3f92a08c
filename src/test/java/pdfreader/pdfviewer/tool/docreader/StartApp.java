/*
 * Launches the app from its splash screen under Robolectric with native drawing. Before that, it
 * copies the files of the folder named by the docs system property into the app's external storage
 * folder and grants all-files access through app ops. A job server is started and its base URL put
 * in a system property before any activity exists, and the server is stopped in finally even when
 * a step throws. The splash runs for three simulated seconds and the activity it started is built
 * from its intent. After ten more simulated seconds the visible texts are printed and the window
 * is saved as a PNG.
 */
package pdfreader.pdfviewer.tool.docreader;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import app.files.FileUtils;
import jobserver.JobServer;
import pdfreader.pdfviewer.tool.docreader.screens.activities.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command (not part of the test suite): starts the app in Robolectric as a user would, with the
 * documents of the folder named by -Ddocs placed in the emulated storage (access granted) and the document-job
 * stand-in server running, then prints what the home screen shows and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        String docs = System.getProperty("docs", "");
        // With no docs property the path is empty and files stays null; listFiles also gives null
        // when the path is not a readable folder, and in both cases nothing is copied.
        File[] files = docs.isEmpty() ? null : new File(docs).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    // Only plain files at the top level are copied, and a file of the same name
                    // already there is overwritten.
                    Files.copy(file.toPath(), new File(FileUtils.externalStorage, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // Registers the folder as an external volume so the storage manager check finds it.
        ShadowEnvironment.addExternalDir(FileUtils.externalStorage.getAbsolutePath());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        JobServer server = new JobServer(0).start();
        System.setProperty("docreader.jobs.url", server.getBaseUrl());
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // 100 rounds of 100 ms move the fake clock 10 s. The 20 ms real sleep each round,
            // about 2 s in all, gives background threads time to post back.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            View root = home.getWindow().getDecorView();
            System.out.println("Screen: " + home.getClass().getSimpleName());
            printTexts(root, "  ");
            // The bitmap takes the decor view's laid-out size, which follows the w411dp-h891dp
            // qualifiers on the class.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view, String indent) {
        // A view that is not VISIBLE is skipped along with all its children. The indent is passed
        // on unchanged, so every printed line gets the same two spaces.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
