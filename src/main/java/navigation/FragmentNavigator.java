package navigation;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Shows fragments in an activity's container. A root fragment replaces what the container holds;
 * any other one is added over the current one, which is hidden until back pops it again.
 */
public final class FragmentNavigator {
    public static final FragmentNavigator INSTANCE = new FragmentNavigator();

    private FragmentNavigator() {
    }

    public void navigate(Request request) {
        FragmentManager manager = request.activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (request.root) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            transaction.replace(request.containerId, request.fragment);
        } else {
            Fragment current = getCurrentFragment(request.activity);
            if (current != null) {
                transaction.hide(current);
            }
            transaction.add(request.containerId, request.fragment).addToBackStack(null);
        }
        transaction.commit();
    }

    /** True when back has no screen of the navigator left to return to. */
    public boolean shouldFinish(Activity activity) {
        return !(activity instanceof FragmentActivity)
                || ((FragmentActivity) activity).getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    /** The fragment shown last in a container; headless fragments, such as Glide's, have none. */
    @Nullable
    public Fragment getCurrentFragment(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (!fragments.get(i).isHidden() && fragments.get(i).getId() != 0) {
                return fragments.get(i);
            }
        }
        return null;
    }

    public static final class Request {
        public static final Builder Companion = new Builder(null);

        final FragmentActivity activity;
        final int containerId;
        final Fragment fragment;
        final boolean root;

        Request(FragmentActivity activity, int containerId, Fragment fragment, boolean root) {
            this.activity = activity;
            this.containerId = containerId;
            this.fragment = fragment;
            this.root = root;
        }
    }

    public static final class Builder {
        private final FragmentActivity activity;
        private int containerId;
        private Fragment fragment;

        Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder from(Activity activity) {
            return new Builder((FragmentActivity) activity);
        }

        public Builder container(int containerId) {
            this.containerId = containerId;
            return this;
        }

        public Builder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        /** [root]: the fragment replaces the container's content and back does not return past it. */
        public Request build(boolean root) {
            return new Request(activity, containerId, fragment, root);
        }
    }
}
