package pdfreader.pdfviewer.tool.docreader.screens.tools;

import advertising.AdListener;

import im.c0_2;

import vm.l_2;

import wm.e0_2;

/**
 * Reports, when the ad closes, whether onAdShown ran first.
 */
public final class AdClosedListener implements AdListener {
    public final e0_2 flag;
    public final l_2<Boolean, c0_2> onAdClosed;

    public AdClosedListener(l_2<? super Boolean, c0_2> function1, e0_2 flag2) {
        this.onAdClosed = (l_2<Boolean, c0_2>) function1;
        this.flag = flag2;
    }

    @Override
    public void onAdShown() {
        this.flag.a = true;
    }

    @Override
    public void onAdClosed() {
        // Passes false if the ad closed without ever being reported as shown.
        this.onAdClosed.invoke(Boolean.valueOf(this.flag.a));
    }
}
