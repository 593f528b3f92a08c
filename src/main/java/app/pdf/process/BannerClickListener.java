/*
 * Hides the banner's container when its ad is clicked, but only while the remote flag
 * hide_banner_ad_when_click is on; otherwise a click leaves the layout as it was.
 */
package app.pdf.process;

import android.view.View;
import android.view.ViewGroup;

import adcore.BannerAdListener;

import remoteconfig.RemoteConfig;

public final class BannerClickListener implements BannerAdListener {
    public final ViewGroup group;

    public BannerClickListener(ViewGroup viewGroup) {
        this.group = viewGroup;
    }

    @Override
    public void onAdClicked() {
        if (!RemoteConfig.getBoolean("hide_banner_ad_when_click")) {
            return;
        }
        this.group.setVisibility(View.GONE);
    }
}
