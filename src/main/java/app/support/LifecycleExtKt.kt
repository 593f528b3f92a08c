/*
 * Helpers that collect a Flow and pass each value to a suspend action, tied to an Android
 * lifecycle. The Fragment variants launch in the view lifecycle owner's scope and the
 * FragmentActivity variants in the activity's own lifecycleScope. Collection runs once the owner
 * reaches STARTED or RESUMED, is suspended while it is below that state, and ends when the scope
 * is cancelled. Each call launches a new collector, so calling one twice for the same owner
 * delivers every value twice.
 */
package app.support

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.stateIn

fun <T> Fragment.collectFragmentWhenStarted(flow: Flow<T>, action: suspend (value: T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
        flow.collect {
            action(it)
        }
    }
}
fun <T> FragmentActivity.collectWhenStarted(flow: Flow<T>, action: suspend (value: T) -> Unit) {
    lifecycleScope.launchWhenStarted {
        flow.collect {
            action(it)
        }
    }
}
fun <T> Fragment.collectAsStateFragment(flow: Flow<T>, action: suspend (value: T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
        // Shares the flow as a StateFlow in the view lifecycle scope before collecting it
        flow.stateIn(viewLifecycleOwner.lifecycleScope).collect {
            action(it)
        }
    }
}
fun <T> Fragment.collectFragmentWhenResumed(flow: Flow<T>, action: suspend (value: T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launchWhenResumed {
        flow.collect {
            action(it)
        }
    }
}
fun <T> FragmentActivity.collectWhenResumed(flow: Flow<T>, action: suspend (value: T) -> Unit) {
    lifecycleScope.launchWhenResumed {
        flow.collect {
            action(it)
        }
    }
}
