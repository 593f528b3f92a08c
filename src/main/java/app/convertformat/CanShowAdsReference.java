package app.convertformat;

import hooks.LifecycleHooks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Helper wrapper that allows referencing LifecycleHooks.canShowAds from Java code
 * using the Kotlin function reference semantics.
 */
public final class CanShowAdsReference extends FunctionReferenceImpl implements Function0 {

    public CanShowAdsReference(Object receiver) {
        super(0, receiver, LifecycleHooks.class, "canShowAds", "canShowAds()Z", 0);
    }

    /**
     * Calls canShowAds on every invocation, so callers get the current answer; the receiver given
     * to the constructor is not used here.
     */
    @Override
    public final Boolean invoke() {
        return LifecycleHooks.canShowAds();
    }
}
