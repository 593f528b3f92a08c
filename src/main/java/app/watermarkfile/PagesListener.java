/*
 * Passes the page text entered in the pages dialog to the fragment's applyPages. applyPages stores
 * it in settingValue and shows it, or "~" when it is empty.
 */
package app.watermarkfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PagesListener extends Lambda implements Function1 {
    public final WatermarkFileFragment fragment;

    public PagesListener(WatermarkFileFragment watermarkFileFragment) {
        super(1);
        this.fragment = watermarkFileFragment;
    }

    public final void onEntered(String pages) {
        WatermarkFileFragment.applyPages(this.fragment, pages);
    }

    @Override
    public Object invoke(Object obj) {
        onEntered((String) obj);
        return Unit.INSTANCE;
    }
}
