package ads;

import android.os.Bundle;

import androidx.annotation.Nullable;

import ui.ActivityState;
import app.files.KeyboardUtils;
import app.files.NightModeManager;

/**
 * Base activity that applies window and status bar setup on creation and switches ad state on
 * pause and resume.
 */
public class AdLifecycleActivity extends androidx.appcompat.app.AppCompatActivity {
  public AdLifecycleActivity() {}

  public AdLifecycleActivity(int contentLayoutId) {
    super(contentLayoutId);
  }

  /** Called from {@link #onPause()}. */
  public void pauseAds() {
    KeyboardUtils.setAdsActive(this, false);
  }

  /** Called from {@link #onResume()}; the state depends on the activity state check. */
  public void resumeAds() {
    KeyboardUtils.setAdsActive(this, ActivityState.isResumed(this));
  }

  /** Sets the light status bar unless night mode is on. */
  public void setupConsent() {
    KeyboardUtils.setLightStatusBar(this, !NightModeManager.isNightMode());
  }

  /** Applies the window setup. */
  public void initAds() {
    KeyboardUtils.setupWindow(this);
  }

  /**
   * Called when activity is created. Calls base class implementation, then the window and status
   * bar setup.
   *
   * @param savedInstanceState Contains the activity's previously saved state, or null
   */
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initAds();
    setupConsent();
  }

  public void onPause() {
    super.onPause();
    pauseAds();
  }

  public void onResume() {
    super.onResume();
    resumeAds();
  }

  public void onRestart() {
    super.onRestart();
  }
}
