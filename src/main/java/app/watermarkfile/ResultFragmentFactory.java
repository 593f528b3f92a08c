/*
 * Deferred factory handed to openFragment once the interstitial closes. Invoking it builds the
 * processing fragment for the settings captured at construction.
 */
package app.watermarkfile;

import androidx.fragment.app.Fragment;

import app.pdf.process.WatermarkProcessingFragment;
import app.watermarkmodel.WatermarkSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResultFragmentFactory extends Lambda<Fragment> implements Function0<Fragment> {
    public final WatermarkSettings watermarkSettings;

    public ResultFragmentFactory(WatermarkSettings watermarkSettings) {
        super(0);
        this.watermarkSettings = watermarkSettings;
    }

    @Override
    public final Fragment invoke() {
        // Uses the settings held here, not the fragment's current settingValue.
        return WatermarkProcessingFragment.Companion.newInstance(this.watermarkSettings);
    }
}
