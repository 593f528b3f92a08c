/*
 * Reports whether the inline banner is on: lifecycle hooks must be enabled and the
 * "inline_banner_at_doc_list" remote flag true.
 */
package app.ordering

import remoteconfig.RemoteConfig
import hooks.LifecycleHooks

internal object InlineBannerCheck : () -> Boolean {
    override fun invoke(): Boolean =
        LifecycleHooks.isEnabled() &&
            RemoteConfig.getBoolean("inline_banner_at_doc_list")
}
