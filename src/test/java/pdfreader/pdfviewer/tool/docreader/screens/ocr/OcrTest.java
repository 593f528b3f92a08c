/*
 * Runs the OCR tool from the Tools tab through the camera, image editor and confirm screens to an
 * exported text file. A generated JPEG of printed words is given to the camera screen as its
 * picture. The test passes each screen's launch and result on to the next by hand, because
 * Robolectric only records the activities that are started. The final check reads the saved file
 * back from the success screen's path and name and looks for the printed words.
 */
package pdfreader.pdfviewer.tool.docreader.screens.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pdfreader.pdfviewer.tool.docreader.Device.await;
import static pdfreader.pdfviewer.tool.docreader.Device.follow;
import static pdfreader.pdfviewer.tool.docreader.Device.grant;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity;
import pdfreader.pdfviewer.tool.docreader.screens.activities.SaveSuccessActivity;
import pdfreader.pdfviewer.tool.docreader.screens.ocr.confirm.ConfirmOCRActivity;
import pdfreader.pdfviewer.tool.docreader.screens.ocr.edit.EditImageActivity;

/** OCR photos to text: the Tools tab's OCR, a photo of printed words, confirm and export a text file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels in the pictures the app decodes and saves for tesseract
public class OcrTest {

    /** A JPEG of black words on white, as the camera would take it. */
    private static byte[] photo(String words) {
        // A 900 by 200 white ARGB picture with the words drawn in black at size 64, baseline at x
        // 40, y 120, then encoded as JPEG at quality 95.
        Bitmap bitmap = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        canvas.drawText(words, 40, 120, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    @Test
    public void ocrToolReadsThePrintedWordsIntoATextFile() throws Exception {
        grant(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tool_ocr).performClick();
        CameraActivity camera = follow(main, CameraActivity.class);

        ScanTest.takePicture(camera, photo("HELLO OCR WORLD"));
        camera.getNextButton().performClick();
        // The next button starts the editor for a result; its intent is used to build the editor
        // by hand.
        Intent editIntent = shadowOf(camera).getNextStartedActivityForResult().intent;
        // Also takes the editor launch off the plain started-activity queue, so the follow on
        // camera below reaches the confirm screen.
        shadowOf(camera).getNextStartedActivity();
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, editIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btn_continue).performClick();
        // Hands the editor's result back to the camera screen as if the editor had finished with
        // RESULT_OK.
        shadowOf(camera).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        ConfirmOCRActivity confirm = follow(camera, ConfirmOCRActivity.class);
        // The pages are ready once the confirm list has its adapter.
        await("pages shown", () -> ((RecyclerView) confirm.findViewById(R.id.recycler_view)).getAdapter() != null);
        confirm.findViewById(R.id.btnExport).performClick();
        Dialog export = ShadowDialog.getLatestDialog();
        ((EditText) export.findViewById(R.id.edt)).setText("read");
        export.findViewById(R.id.btn_continue).performClick();
        await("success screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        SaveSuccessActivity success = follow(confirm, SaveSuccessActivity.class);

        String name = ((TextView) success.findViewById(R.id.txv_item_item_file__title)).getText().toString();
        // tvPath shows the folder, and joining it with the title gives the saved file.
        File text = new File(((TextView) success.findViewById(R.id.tvPath)).getText().toString(), name);
        assertEquals("read.txt", name);
        String read = new String(Files.readAllBytes(text.toPath()));
        assertTrue(read, read.contains("HELLO OCR WORLD"));
    }
}
