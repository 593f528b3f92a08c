/*
 * Checks the home screen's create menu, where a blank Word file and a copied template each end
 * with the editor opened on a new file. createMenu opens the menu on a fresh MainActivity and
 * clicks one choice. openedInViewer then polls the screen that choice leads to until it starts an
 * activity, and returns the file that launch points to.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import app.files.FileUtils;

import static pdfreader.pdfviewer.tool.docreader.Device.follow;
import static pdfreader.pdfviewer.tool.docreader.Device.grant;
import pdfreader.pdfviewer.tool.docreader.R;

/** Create a new document from the home screen's create menu: blank, and from a template. */
@RunWith(RobolectricTestRunner.class)
public class CreateDocumentTest {

    /** The viewer's file once the screen has opened it. */
    private static File openedInViewer(Activity from) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 s, idling the main looper each round so posted work can start the
        // next activity.
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Intent viewer = shadowOf(from).getNextStartedActivity();
        assertNotNull("the viewer was not opened", viewer);
        assertEquals(ViewEditorActivity.class.getName(), viewer.getComponent().getClassName());
        // The file comes from the intent's data URI path, or from the "path" extra when no data is
        // set.
        return new File(viewer.getData() != null ? viewer.getData().getPath() : viewer.getStringExtra("path"));
    }

    private static MainActivity createMenu(int choice) {
        grant();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_create_file).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(choice).performClick();
        return main;
    }

    @Test
    public void newWordDocumentIsCreatedInDocumentsAndOpened() throws Exception {
        MainActivity main = createMenu(R.id.btn_word);
        CreateFileActivity create = follow(main, CreateFileActivity.class);
        File created = openedInViewer(create);
        assertTrue(created.getName().endsWith(".docx"));
        assertEquals(FileUtils.getDocumentsDir(create), created.getParentFile());
        assertTrue(created.length() > 0);
        // The create screen is finishing once it has handed off to the editor.
        assertTrue(create.isFinishing());
    }

    @Test
    public void templateFromTheListIsCopiedAndOpened() throws Exception {
        MainActivity main = createMenu(R.id.btn_templates);
        CreateWithTemplatesActivity templates = follow(main, CreateWithTemplatesActivity.class);
        RecyclerView list = templates.findViewById(R.id.recycler_view);
        // A zero measure spec is UNSPECIFIED; the layout then gives the list a 1080 by 1920 area
        // so it binds the view holder at position 2.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        File copy = openedInViewer(templates);
        assertTrue(copy.getName().endsWith(".docx"));
        byte[] asset = templates.getAssets().open("templates/letter.docx").readAllBytes();
        // Position 2 must be the letter template: the copy's bytes equal templates/letter.docx
        // from the assets.
        assertTrue(Arrays.equals(asset, java.nio.file.Files.readAllBytes(copy.toPath())));
    }
}
