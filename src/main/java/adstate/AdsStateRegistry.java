package adstate;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import adevents.AdsStateEvent;

/** The ads SDK state, observed by BaseAdFragment. Nothing posts READY while the ad stand-in has no ad to give. */
public final class AdsStateRegistry {
    public static final LiveData<AdsStateEvent> events = new MutableLiveData<>();

    public static boolean isAdsReady() {
        return events.getValue() == AdsStateEvent.READY;
    }
}
