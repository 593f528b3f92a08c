package app.files

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Fragment host helper of the home screen (not the file-info sheet of app.dialog2 with the same
 * name): installs the screen's base fragment in its container, and shows a fragment over it or
 * goes back to it.
 */
object FileDetailDialog {
    private var containerId: Int = 0

    /** Puts the builder's fragment into its container; a removable one goes on the back stack. */
    @JvmStatic
    fun install(builder: Builder) {
        val host = builder.host ?: return
        val fragment = builder.fragment ?: return
        containerId = builder.containerId
        val transaction = host.supportFragmentManager.beginTransaction()
            .replace(builder.containerId, fragment, fragment.javaClass.name)
        if (builder.removable) {
            transaction.addToBackStack(fragment.javaClass.name)
        }
        transaction.commit()
    }

    /**
     * With backToBase, every fragment shown over the installed one is popped; a given fragment is
     * then shown over it, in the installed container, on the back stack.
     */
    @JvmStatic
    fun show(activity: FragmentActivity, fragment: Fragment?, backToBase: Boolean) {
        val manager = activity.supportFragmentManager
        if (manager.isStateSaved) return
        if (backToBase && manager.backStackEntryCount > 0) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        if (fragment != null) {
            manager.beginTransaction()
                .replace(containerId, fragment, fragment.javaClass.name)
                .addToBackStack(fragment.javaClass.name)
                .commit()
        }
    }

    class Builder {
        var host: FragmentActivity? = null
        var containerId: Int = 0
        var fragment: Fragment? = null
        var removable: Boolean = true

        fun setHost(host: FragmentActivity) = apply { this.host = host }
        fun setContainerId(containerId: Int) = apply { this.containerId = containerId }
        fun setFragment(fragment: Fragment) = apply { this.fragment = fragment }
        fun setRemovable(removable: Boolean) = apply { this.removable = removable }
    }
}
