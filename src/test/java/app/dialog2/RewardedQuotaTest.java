/*
 * Opens the compress tool with today's use count set, shows the out-of-quota dialog, and taps
 * "watch ad" while no ad is loaded.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.base.ToolFragment;
import app.tools.ToolConfig;
import app.tools.ToolType;
import kotlin.Unit;
import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.screens.tools.DevelopmentToolsActivity;

/** Out of free uses, "watch an ad" with no ad ready says so and grants no use (rewarded flow). */
@RunWith(RobolectricTestRunner.class)
public class RewardedQuotaTest {

    @Test
    public void watchAdWithNoAdReadyGrantsNothing() {
        Intent intent = new Intent().putExtra("config", new ToolConfig(ToolType.COMPRESS, null, null, null, false, 0));
        DevelopmentToolsActivity activity = Robolectric.buildActivity(DevelopmentToolsActivity.class, intent).setup().get();
        // Idling the main looper runs the pending fragment transactions, so the tool fragment
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        // The count key is "count_" plus today's date as yyyyMMdd. commit writes it synchronously,
        // so the quota check sees 3 uses, which the test expects to leave no free uses.
        activity.getSharedPreferences("usage_counter", Context.MODE_PRIVATE).edit()
                .putInt("count_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), 3).commit();
        // If several ToolFragments are attached, the last one found is used.
        ToolFragment tool = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToolFragment) tool = (ToolFragment) f;
        }
        assertNotNull(tool);

        List<Boolean> valid = new ArrayList<>();
        ToolFragment host = tool;
        // The reward callback forwards to the tool's showReward, and the result callback records
        // every verdict in valid.
        OutOfQuotaDialog.Companion.showIfOutOfQuota(tool, reward -> {
            host.showReward(reward);
            return Unit.INSTANCE;
        }, ok -> {
            valid.add(ok);
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        OutOfQuotaDialog dialog = null;
        for (Fragment f : tool.getChildFragmentManager().getFragments()) {
            if (f instanceof OutOfQuotaDialog) dialog = (OutOfQuotaDialog) f;
        }
        assertNotNull(dialog);
        dialog.requireDialog().findViewById(R.id.btn_show_ad).performClick();
        // Idling again lets the click's toast post.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.text_reward_not_ready), ShadowToast.getTextOfLatestToast());
        // An empty list shows the result callback never ran, so no use was granted.
        assertTrue(valid.isEmpty());
    }
}
