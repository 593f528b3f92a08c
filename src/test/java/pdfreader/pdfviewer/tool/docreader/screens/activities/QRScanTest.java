/*
 * Tests the QR tool on QRCodeActivity without a camera. scan walks from the Tools tab to the
 * scanner launch, then hands a made-up scanner result back through the activity result registry.
 * The two result tests read every shown text under the content view with texts and click the Open
 * label found by findText. The third test skips the scan and checks what the screen shows when
 * camera permission is denied.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pdfreader.pdfviewer.tool.docreader.Device.follow;
import static pdfreader.pdfviewer.tool.docreader.Device.grant;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import io.github.g00fy2.quickie.QRScannerActivity;
import io.github.g00fy2.quickie.content.UrlBookmarkParcelable;
import io.github.g00fy2.quickie.content.WifiParcelable;
import pdfreader.pdfviewer.tool.docreader.R;

/** Scan a QR code from the Tools tab and act on what it holds. */
@RunWith(RobolectricTestRunner.class)
public class QRScanTest {

    /** Tools tab -> "Scan QR code" -> the scanner is launched; what the scanner activity returns is handed back. */
    private static QRCodeActivity scan(int type, String value, Parcelable content) {
        grant(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tabs = main.findViewById(R.id.bottomBar);
        // The bar is a RecyclerView, so it must be measured and laid out before the last
        // position's view holder exists to be clicked.
        tabs.measure(0, 0);
        tabs.layout(0, 0, 1080, 200);
        tabs.findViewHolderForAdapterPosition(tabs.getAdapter().getItemCount() - 1).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.tool_scan_qr).performClick();
        QRCodeActivity qr = follow(main, QRCodeActivity.class);
        // The QR screen launches the scanner for a result; its request code is needed to send the
        // result back.
        ShadowActivity.IntentForResult scanner = shadowOf(qr).getNextStartedActivityForResult();
        assertEquals(QRScannerActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // The extras use the scanner library's result keys: raw bytes, text value, barcode type
        // and parsed content.
        Intent result = new Intent().putExtra("quickie-bytes", value.getBytes()).putExtra("quickie-value", value)
                .putExtra("quickie-type", type).putExtra("quickie-parcelable", content); // type: ML Kit's Barcode.TYPE_*
        // Dispatching through the registry calls the screen's registered result callback as if the
        // scanner had returned RESULT_OK.
        qr.getActivityResultRegistry().dispatchResult(scanner.requestCode, Activity.RESULT_OK, result);
        return qr;
    }

    private static List<String> texts(View view, List<String> out) {
        // Buttons are TextViews too, so labels such as Open are collected along with plain text;
        // hidden views are skipped.
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void urlResultShowsTheLinkWithCopyAndOpenWhichViewsIt() {
        QRCodeActivity qr = scan(8, "https://example.org/a", new UrlBookmarkParcelable("", "https://example.org/a"));
        View content = qr.findViewById(R.id.qr_content_view);
        List<String> shown = texts(content, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("https://example.org/a"));
        assertTrue(shown.toString(), shown.contains(qr.getString(R.string.text_web_url)));
        View copy = content.findViewById(R.id.btn_copy);
        assertEquals(View.VISIBLE, copy.getVisibility());
        copy.performClick();
        android.content.ClipboardManager clip = qr.getSystemService(android.content.ClipboardManager.class);
        assertEquals("https://example.org/a", clip.getPrimaryClip().getItemAt(0).getText().toString());
        String open = qr.getString(R.string.mn_open);
        assertTrue(shown.toString(), shown.contains(open));
        findText(content, open).performClick();
        Intent view = shadowOf(qr).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/a", view.getDataString());
    }

    @Test
    public void wifiResultShowsNetworkAndPassword() {
        // Both the raw value and the WifiParcelable carry network "Home" and password "secret";
        // both strings must be shown next to the SSID and Connect labels.
        QRCodeActivity qr = scan(9, "WIFI:S:Home;T:WPA;P:secret;;", new WifiParcelable(2, "secret", "Home"));
        List<String> shown = texts(qr.findViewById(R.id.qr_content_view), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Home"));
        assertTrue(shown.toString(), shown.contains("secret"));
        assertTrue(shown.toString(), shown.contains(qr.getString(R.string.text_ssid)));
        assertTrue(shown.toString(), shown.contains(qr.getString(R.string.text_connect)));
    }

    @Test
    public void deniedCameraShowsTheGrantPanel() {
        // grant is called with no permission here, unlike the other tests that pass CAMERA, so the
        // screen has to ask for the camera during setup.
        grant();
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class,
                new Intent().putExtra("scanType", 1)).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(qr).getLastRequestedPermission().requestedPermissions[0]);
        // Delivers the denial directly with request code 1 and the camera permission, as the
        // system would after the user refuses.
        qr.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, qr.findViewById(R.id.ll_grant_permission).getVisibility());
    }

    private static View findText(View view, String text) {
        // contentEquals compares characters, so any CharSequence type matches; the search is
        // depth-first and returns the first match, or null when none exists.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
