/*
 * Fragment base that calls onAdsReady whenever an ads-state event arrives while AdsStateRegistry
 * reports ready.
 */
package ads;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import adevents.AdsStateEvent;

import adstate.AdsStateRegistry;

import hooks.LifecycleHooks;

public abstract class BaseAdFragment extends BaseFragment {

  private void onAdsStateChanged(AdsStateEvent event) {
    if (AdsStateRegistry.isAdsReady()) {
      onAdsReady();
    }
  }

  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registered against the view lifecycle owner rather than the fragment, so each onViewCreated
    // ties the observer to the current view.
    AdsStateRegistry.events.observe(
        getViewLifecycleOwner(),
            this::onAdsStateChanged);
  }

  public void onAdsReady() {}

  public boolean isAdsEnabled() {
    return LifecycleHooks.isEnabled();
  }
}
