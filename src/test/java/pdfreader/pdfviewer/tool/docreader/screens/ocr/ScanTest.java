/*
 * Drives page scanning end to end on the JVM, starting from the home screen's scan tile. Photos
 * are rendered in memory with AWT and handed to the camera screen's picture listeners through
 * reflection. Each picture then passes through the edit-image screen, the confirm screen and the
 * export dialog, and ends on the success screen. The first test opens the edit screen directly to
 * check how it numbers and returns pages after a drag and a repeated delete. The second test runs
 * the whole chain and opens the exported PDF to count its pages.
 */
package pdfreader.pdfviewer.tool.docreader.screens.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import app.image.edit.TransitionData;

import static pdfreader.pdfviewer.tool.docreader.Device.await;
import static pdfreader.pdfviewer.tool.docreader.Device.follow;
import static pdfreader.pdfviewer.tool.docreader.Device.grant;

import ji.developmenttools.DevelopmentToolsService;
import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity;
import pdfreader.pdfviewer.tool.docreader.screens.activities.SaveSuccessActivity;
import pdfreader.pdfviewer.tool.docreader.screens.ocr.confirm.ConfirmOCRActivity;
import pdfreader.pdfviewer.tool.docreader.screens.ocr.edit.EditImageActivity;

/** Scan pages to PDF: camera pictures through review and confirm to the exported file. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** A JPEG of black words on white, as the camera would take it. */
    private static byte[] photo(String words) throws Exception {
        // A 900×200 RGB canvas holds one line of 64-point text with its baseline at y=120, which
        // fits inside the 200-pixel height.
        BufferedImage image = new BufferedImage(900, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The fill runs before any colour is set, so it paints with the graphics context's
        // starting colour; only the text is drawn in black.
        g.fillRect(0, 0, 900, 200);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 64));
        g.drawString(words, 40, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The image is encoded as JPEG into memory, so the returned bytes match what a camera's
        // picture result carries as its data.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The device's camera hands a picture to the screen's CameraView listeners (OcrTest too). */
    @SuppressWarnings("unchecked")
    static void takePicture(CameraActivity camera, byte[] jpeg) throws Exception {
        // PictureResult is built from its nested Stub class through reflection, with private
        // constructors opened by setAccessible, because neither type is public to the test.
        Class<?> stubClass = Class.forName("com.otaliastudios.cameraview.PictureResult$Stub");
        Constructor<?> stubConstructor = stubClass.getDeclaredConstructor();
        stubConstructor.setAccessible(true);
        Object stub = stubConstructor.newInstance();
        // The JPEG becomes the stub's data field, which the PictureResult constructor takes from
        // the stub.
        stubClass.getField("data").set(stub, jpeg);
        Constructor<PictureResult> constructor = PictureResult.class.getDeclaredConstructor(stubClass);
        constructor.setAccessible(true);
        PictureResult result = constructor.newInstance(stub);
        // The view's private listener list is read and each registered listener gets the picture,
        // in list order, as if the camera had taken it.
        Field field = CameraView.class.getDeclaredField("mListeners");
        field.setAccessible(true);
        for (CameraListener listener : (List<CameraListener>) field.get(camera.getCameraView())) {
            listener.onPictureTaken(result);
        }
    }

    /** From the camera screen through review, confirm and export; the success screen it ends on. */
    private SaveSuccessActivity scanAndExport(CameraActivity camera, String... pages) throws Exception {
        for (String page : pages) takePicture(camera, photo(page));
        // After one picture per page, the camera screen's counter must read the page count, for
        // example "2" for two pages.
        assertEquals(String.valueOf(pages.length), camera.getTvCount().getText().toString());
        camera.getNextButton().performClick();
        // The Next button starts the edit screen for a result, and this is its intent.
        Intent editIntent = shadowOf(camera).getNextStartedActivityForResult().intent;
        // The same start also sits in the plain started-activity queue; it is popped here so the
        // next entry there is the confirm screen that follow() reads.
        shadowOf(camera).getNextStartedActivity();
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, editIntent).setup().get();
        // Draining the main looper lets the edit screen finish loading the pages before Continue
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btn_continue).performClick();
        // The edit screen's result intent is fed back to the camera screen as its activity result,
        // which is what leads on to the confirm screen.
        shadowOf(camera).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        ConfirmOCRActivity confirm = follow(camera, ConfirmOCRActivity.class);
        await("pages shown", () -> ((androidx.recyclerview.widget.RecyclerView) confirm.findViewById(R.id.recycler_view)).getAdapter() != null);
        confirm.findViewById(R.id.btnExport).performClick();
        // The export dialog is the latest dialog shown; the name typed into it is why the exported
        // file is named scanned.pdf.
        android.app.Dialog export = ShadowDialog.getLatestDialog();
        ((EditText) export.findViewById(R.id.edt)).setText("scanned");
        export.findViewById(R.id.btn_continue).performClick();
        // The test waits until the confirm screen has started its next activity, because the
        // export finishes after the click returns.
        await("success screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        return follow(confirm, SaveSuccessActivity.class);
    }

    /** The review screen's numbers, in the order the cells stand on screen. */
    private static List<String> shownNumbers(RecyclerView list) {
        // Exact 1080×1920 measure and layout make the RecyclerView create and place its child
        // cells, which do not exist before a layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) cells.add(list.getChildAt(i));
        // Sorting by top and then left gives reading order in a grid, row by row and left to
        // right, whatever the child index order is.
        cells.sort(Comparator.<View>comparingInt(View::getTop).thenComparingInt(View::getLeft));
        return cells.stream().map(v -> ((TextView) v.findViewById(R.id.tv_index)).getText().toString()).collect(Collectors.toList());
    }

    @Test
    public void reviewHandsOnThePagesInTheOrderShownAfterADragAndADoubleDelete() throws Exception {
        List<String> pages = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
            Files.write(file.toPath(), photo(name));
            pages.add(file.getAbsolutePath());
        }
        // Opened as images-to-PDF opens it, with reordering on (the camera's scan opens it with reordering off).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                .putExtra("extra_data", new TransitionData(R.string.text_image_to_pdf, pages, true, true));
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = edit.findViewById(R.id.toolbar);
        // This menu action enters reorder mode, and with it the drag handling used below.
        toolbar.getMenu().performIdentifierAction(R.id.menu_re_oder, 0);
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        // The three cells read 01, 02 and 03, so numbering follows position.
        assertEquals(Arrays.asList("01", "02", "03"), shownNumbers(list));
        // Page a is pressed and dragged a row down, onto page c's cell, as the 2-column grid's drag moves it.
        RecyclerView.ViewHolder a = list.findViewHolderForAdapterPosition(0);
        // A down event at (1,1) on page a's cell starts a touch on it before the move is sent.
        a.itemView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Field helper = ItemTouchHelper.class.getDeclaredField("mCallback");
        helper.setAccessible(true);
        // The adapter's selection helper is an ItemTouchHelper; its private callback is taken by
        // reflection so that onMove can be called directly.
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) helper.get(((app.image.edit.ImagePreviewAdapter) list.getAdapter()).getSelectionHelper());
        // Moving position 0 onto position 2 leaves the order b, c, a.
        callback.onMove(list, a, list.findViewHolderForAdapterPosition(2));
        toolbar.getMenu().performIdentifierAction(R.id.menu_done, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // a now stands last, b and c moved up: the numbers still read in order.
        assertEquals(Arrays.asList("01", "02", "03"), shownNumbers(list));
        // The first cell's delete tapped twice before the grid lays out again removes one page.
        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete);
        // The second click lands on the same view before any new layout, so, as the assertion
        // shows, only one page is removed: b, the first cell.
        delete.performClick();
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btn_continue).performClick();
        // After the drag gives b, c, a and b is deleted, the result list is c then a, which is
        // pages 2 and 0.
        assertEquals(Arrays.asList(pages.get(2), pages.get(0)), shadowOf(edit).getResultIntent().getStringArrayListExtra(EditImageActivity.KEY_LIST));
    }

    @Test
    public void scanTileTakesTwoPagesToOnePdfAndTheSuccessScreen() throws Exception {
        // The camera permission is granted first so the scan tile can open the camera screen.
        grant(Manifest.permission.CAMERA);
        ServiceController<DevelopmentToolsService> service = Robolectric.buildService(DevelopmentToolsService.class).create();
        // Binding to this component returns the service's own binder, so screens that bind the
        // development tools service reach a live instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DevelopmentToolsService.class),
                service.get().onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rll_main_scan).performClick();
        CameraActivity camera = follow(main, CameraActivity.class);

        SaveSuccessActivity success = scanAndExport(camera, "first page", "second page");
        String name = ((android.widget.TextView) success.findViewById(R.id.txv_item_item_file__title)).getText().toString();
        // The full path joins the folder shown on the success screen with the file title shown
        // there.
        File pdf = new File(((android.widget.TextView) success.findViewById(R.id.tvPath)).getText().toString(), name);
        assertEquals("scanned.pdf", name);
        // Try-with-resources closes the loaded document after its page count is checked.
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(2, document.getNumberOfPages());
        }
    }
}
