/*
 * Tests the case where another installed app resolves this app's PDF view intent. Opening a PDF
 * from the home list leads to a screen naming that app, then to the system app-details settings
 * for it. The test fakes the other app in Robolectric's package manager, removes its resolve entry
 * as the user would, and sends a settings result back. ResetDefaultActivity must then open the
 * file with a view intent that now resolves to this app, and finish.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pdfreader.pdfviewer.tool.docreader.Device.await;
import static pdfreader.pdfviewer.tool.docreader.Device.follow;
import static pdfreader.pdfviewer.tool.docreader.Device.grant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.RecyclerView;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import app.files.FileUtils;
import app.support.DefaultAppHelper;
import pdfreader.pdfviewer.tool.docreader.R;

/** Another app opens PDFs by default: ask, guide the user to clear it in that app's settings, then open the file. */
@RunWith(RobolectricTestRunner.class)
public class ResetDefaultTest {
    private static final String OTHER = "com.other.reader";

    private static View row(View root, String name) {
        // Finds the TextView whose text equals name and climbs its parents to the view directly
        // inside a RecyclerView, which is the row to click. The TextView must sit inside a
        // RecyclerView.
        if (root instanceof TextView && name.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void askDefaultLeadsToTheOtherAppsSettingsAndBackOpensTheFile() throws Exception {
        grant();
        File pdf = new File(FileUtils.externalStorage, "report.pdf");
        pdf.getParentFile().mkdirs();
        // A one-page PDF written with PDFBox gives the home list a real document to show.
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo other = new PackageInfo();
        other.packageName = OTHER;
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = OTHER;
        other.applicationInfo.nonLocalizedLabel = "Other Reader";
        pm.installPackage(other);
        // Registering the other app for the exact intent DefaultAppHelper builds makes it the app
        // that resolves PDF views.
        Intent view = DefaultAppHelper.INSTANCE.createIntent(RuntimeEnvironment.getApplication(), Uri.fromFile(pdf));
        ResolveInfo holder = new ResolveInfo();
        holder.activityInfo = new ActivityInfo();
        holder.activityInfo.packageName = OTHER;
        holder.activityInfo.name = OTHER + ".Viewer";
        holder.activityInfo.applicationInfo = other.applicationInfo;
        pm.addResolveInfoForIntent(view, holder);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array, because a Java lambda can only capture effectively final locals;
        // the wait stores the found row in it.
        View[] found = new View[1];
        await("report.pdf listed", () -> {
            View decor = main.getWindow().getDecorView();
            // The decor is measured and laid out on every poll, so the lists bind rows for the
            // files loaded so far.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            return (found[0] = row(decor, pdf.getName())) != null;
        });
        found[0].performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Confirming the ask dialog leads to the reset screen, started from main.
        ask.findViewById(R.id.btnConfirm).performClick();

        ResetDefaultActivity reset = follow(main, ResetDefaultActivity.class);
        Dialog resetDialog = ShadowDialog.getLatestDialog();
        assertEquals("Other Reader", ((TextView) resetDialog.findViewById(R.id.tvAppName)).getText().toString());
        resetDialog.findViewById(R.id.btn_continue).performClick();
        ShadowActivity.IntentForResult guide = shadowOf(reset).getNextStartedActivityForResult(); // opened above the settings
        assertEquals(GuideGrantPermissionActivity.class.getName(), guide.intent.getComponent().getClassName());
        // The settings launch is queued after the guide, so it is the second started-for-result
        // intent.
        ShadowActivity.IntentForResult settings = shadowOf(reset).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + OTHER, settings.intent.getDataString());

        pm.removeResolveInfosForIntent(view, OTHER); // the user cleared "open by default" there
        // The result is canceled with no data, yet the screen still goes on to open the file once
        // the other app no longer resolves it.
        reset.getActivityResultRegistry().dispatchResult(settings.requestCode, new ActivityResult(Activity.RESULT_CANCELED, null));
        Intent open = shadowOf(reset).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(pdf), open.getData());
        ResolveInfo now = reset.getPackageManager().resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY);
        // With the other app's entry removed, the view intent resolves to this app's own package.
        assertEquals(reset.getPackageName(), now.activityInfo.packageName);
        assertTrue(reset.isFinishing());
    }
}
