// Stand-in for the ad library's "loading ad" dialog: a plain dialog with a progress spinner.
package adui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public final class LoadingDialog extends Dialog {
    public LoadingDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setContentView(new ProgressBar(activity));
    }
}
