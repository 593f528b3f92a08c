/*
 * Routes the activity's back presses to a callback only while the fragment's view is alive.
 */
package tools;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Hands back presses to [onBack] while the fragment's view exists. */
public final class FragmentBackPress {
    private FragmentBackPress() {
    }

    public static void onBackPressed(Fragment fragment, Function0<Unit> onBack) {
        // Tying the callback to the view lifecycle removes it when the view is destroyed; this
        // throws if called before onCreateView or while detached.
        fragment.requireActivity().getOnBackPressedDispatcher().addCallback(fragment.getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // The enabled callback takes the press, so the default back action runs
                        // only if onBack does it.
                        onBack.invoke();
                    }
                });
    }
}
