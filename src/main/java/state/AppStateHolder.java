package state;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import event.AppEvent;

/** The app's ready state, observed by every BaseActivity. Nothing needs waiting for at start, so it is ready. */
public final class AppStateHolder {
    public static final LiveData<AppEvent> events = new MutableLiveData<>(AppEvent.READY);

    public static boolean isReady() {
        return events.getValue() == AppEvent.READY;
    }
}
