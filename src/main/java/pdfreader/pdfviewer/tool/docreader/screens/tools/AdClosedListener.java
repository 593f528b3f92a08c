/*
 * Bridges ad callbacks to one Kotlin callback. onAdShown sets a shared boolean flag, and
 * onAdClosed invokes the callback with that flag's current value.
 */
package pdfreader.pdfviewer.tool.docreader.screens.tools;

import advertising.AdListener;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref;

public final class AdClosedListener implements AdListener {
    /**
     * The holder is shared, so the value set when the ad shows is the one read when it closes.
     */
    public final Ref.BooleanRef flag;
    public final Function1<Boolean, Unit> onAdClosed;

    public AdClosedListener(Function1<? super Boolean, Unit> function1, Ref.BooleanRef flag2) {
        this.onAdClosed = (Function1<Boolean, Unit>) function1;
        this.flag = flag2;
    }

    @Override
    public void onAdShown() {
        this.flag.element = true;
    }

    @Override
    public void onAdClosed() {
        this.onAdClosed.invoke(Boolean.valueOf(this.flag.element));
    }
}
