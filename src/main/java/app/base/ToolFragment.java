package app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import admanager.AdManager;
import adunit.AdId;
import ads.InterstitialAdFragment;
import app.dialog.PasswordErrorDialog;
import app.dialog2.ProgressDialog;
import app.files.ToastUtils;
import app.tools.ToolConfig;
import app.tools.ToolType;
import hooks.LifecycleHooks;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import ji.developmenttools.DevelopmentToolsService;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import navigation.FragmentNavigator;
import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.screens.tools.DevelopmentToolsActivity;

/**
 * The base of every tool screen hosted by DevelopmentToolsActivity. Once the view exists it calls
 * initView, initData, setupBanner and startTool in that order; it opens the next screen in the same
 * container, reaches the tool service and the tool config through the host, and finishes the tool
 * with a result.
 */
public abstract class ToolFragment extends InterstitialAdFragment {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ProgressDialog loadingDialog;
    private AdManager rewardAd;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button confirmButton = getConfirmButton();
        if (confirmButton != null) {
            confirmButton.setOnClickListener(v -> onConfirmClicked());
        }
        setupBanner();
        startTool();
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }

    /** Places this screen's banner, if it has one. */
    public void setupBanner() {
    }

    /** Starts this screen's work in the tool service, if it has any. */
    public void startTool() {
    }

    /** The ad unit of this screen's native ad. */
    @Nullable
    public AdId getAdPlacement() {
        return null;
    }

    /** The drawable of this screen's empty list. */
    public int getEmptyDrawableRes() {
        return 0;
    }

    /** The background of this screen's native ad call-to-action, by file type. */
    public int getBackgroundResId() {
        return 0;
    }

    @Nullable
    public Button getConfirmButton() {
        View view = getView();
        return view != null ? view.findViewById(R.id.btn_confirm) : null;
    }

    public void onConfirmClicked() {
    }

    /** Back was pressed; true when this screen handled it. */
    public boolean handleBackPressed() {
        return false;
    }

    /** Opens the screen [provider] builds on top of this one; back returns here. */
    public void openFragment(Function0<? extends Fragment> provider) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentNavigator.INSTANCE.navigate(FragmentNavigator.Request.Companion.from(activity)
                .container(getId()).fragment(provider.invoke()).build(false));
    }

    /** Runs [action] with the host's tool service, at once or once it is connected. */
    public void withService(Function1<? super DevelopmentToolsService, Unit> action) {
        if (getActivity() instanceof DevelopmentToolsActivity) {
            ((DevelopmentToolsActivity) getActivity()).runWithService(action);
        }
    }

    @Nullable
    public ToolConfig getConfig() {
        if (getActivity() instanceof DevelopmentToolsActivity) {
            return ((DevelopmentToolsActivity) getActivity()).getConfig();
        }
        return null;
    }

    @Nullable
    public ToolType getToolType() {
        ToolConfig config = getConfig();
        return config != null ? config.getToolType() : null;
    }

    /** Whether the output path goes straight back to the caller instead of the result screen. */
    public boolean isDirectResult() {
        ToolConfig config = getConfig();
        return config != null && config.isDirectResult();
    }

    public void finishWithResult(String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        finishWithResult(bundle);
    }

    public void finishWithResult(Bundle result) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtras(result));
        activity.finish();
    }

    /** Leaves the tool. */
    public void finishTool() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void setLoading(boolean loading) {
        if (loading) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(requireContext());
            }
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismissIfShowing();
        }
    }

    /** Shows a rewarded ad; [onRewarded] runs once the user has earned the reward. */
    public void showReward(Function0<Unit> onRewarded) {
        if (rewardAd == null) {
            rewardAd = new AdManager(LifecycleHooks::canShowAds, getLifecycle());
        }
        if (!rewardAd.isAdReady(true)) {
            ToastUtils.showShort(requireContext(), getString(R.string.text_reward_not_ready));
            return;
        }
        rewardAd.showAdWithCallback(requireActivity(), false, onRewarded::invoke);
    }

    /** The picked file opens only with a password: says so, and offers to remove the password. */
    public void showPasswordFile(String path) {
        new PasswordErrorDialog(requireContext(), new File(path),
                file -> DevelopmentToolsActivity.launchWithFile(requireContext(), ToolType.UNPROTECT_PDF, file)).show();
    }

    /** The file picked to be protected already has a password. */
    public void protectFile(String path) {
        ToastUtils.showShort(requireContext(), getString(R.string.text_file_already_protected));
    }

    /** The file picked to have its password removed has none. */
    public void unprotectFile(String path) {
        ToastUtils.showShort(requireContext(), getString(R.string.text_file_not_protected));
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    @Override
    public void onDestroyView() {
        setLoading(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
        if (rewardAd != null) {
            rewardAd.onDestroy();
        }
        super.onDestroy();
    }
}
