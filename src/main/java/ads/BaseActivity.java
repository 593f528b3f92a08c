/*
 * Base activity that, once created, observes app events and calls onReady for each event that
 * arrives while AppStateHolder reports ready. Subclasses override onReady, and isAdEnabled defers
 * to LifecycleHooks.canShowAds.
 */
package ads;

import android.os.Bundle;

import base.BaseCompatActivity;

import event.AppEvent;

import hooks.LifecycleHooks;

import state.AppStateHolder;

public abstract class BaseActivity extends BaseCompatActivity {


    public boolean isAdEnabled() {
        return LifecycleHooks.canShowAds();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStateHolder.events.observe(this, this::handleEvent);
    }

    private void handleEvent(AppEvent event) {
        if (AppStateHolder.isReady()) {
            onReady();
        }
    }

    public void onReady() {

    }

}
