// Stand-in for the ad library's AppLovin controller: behaves as the AdMob one does here (no ad is ever ready).
package applovin;

import androidx.lifecycle.Lifecycle;

import admanager.AdManager;
import kotlin.jvm.functions.Function0;

public final class AppLovinAdController extends AdManager {
    public AppLovinAdController(Function0<Boolean> canShowAds) {
        super(canShowAds, (Lifecycle) null);
    }
}
