/*
 * Logs a Firebase Analytics screen_view on each resume, using getScreenName for both the screen
 * name and the screen class, and skips the log while getContext returns null.
 */
package ads;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class ScreenTrackingFragment extends Fragment {

  public void onResume() {
    super.onResume();
    if (getContext() != null) {
      Bundle bundle = new Bundle();
      bundle.putString("screen_name", getScreenName());
      bundle.putString("screen_class", getScreenName());
      FirebaseAnalytics.getInstance(getContext()).logEvent("screen_view", bundle);
    }
  }

  public abstract String getScreenName();
}
