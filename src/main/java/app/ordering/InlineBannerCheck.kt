package app.ordering

import app.flags.FeatureFlags
import app.hooks.LifecycleHooks

/**
 * True only when hooks are enabled and the flag is on.
 */
internal object InlineBannerCheck : () -> Boolean {
    override fun invoke(): Boolean =
        LifecycleHooks.isEnabled() &&
            FeatureFlags.isEnabled("inline_banner_at_doc_list")
}
