/*
 * Schedules the LastRecentNotifyWorker whenever this receiver gets a broadcast with a non-null
 * context.
 */
package pdfreader.pdfviewer.tool.docreader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import pdfreader.pdfviewer.tool.docreader.task.LastRecentNotifyWorker;

public final class UnlockScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("UnlockScreenReceiver", "onReceive");
        if (context == null) return;

        // The intent's action is not checked, so every delivered broadcast schedules the work.
        LastRecentNotifyWorker.Companion.scheduleWork(context);
    }
}
