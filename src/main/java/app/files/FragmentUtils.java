package app.files;

import androidx.fragment.app.Fragment;

/** Fragment state checks. */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    /** True when the fragment can't safely show UI: not added, detached, or its activity is going away. */
    public static boolean isUnsafe(Fragment fragment) {
        return fragment == null || !fragment.isAdded() || fragment.isDetached()
                || fragment.getActivity() == null || fragment.getActivity().isFinishing();
    }
}
