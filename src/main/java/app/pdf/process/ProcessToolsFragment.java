/*
 * Base screen for a file tool that runs as a service task. Subclasses supply the request, the quit
 * behaviour and what happens on success, while this class drives the progress view, the banner ad
 * and the service calls. initView wires up back press and the cancel button and starts a
 * time-based progress animation; initData sets up the banner. startTool hands createTask's request
 * to the service along with a ProcessCallback, which feeds status changes back into updateStatus.
 * The name from getToolName is the shared key for runTool, release, getStatus and getError, and
 * the cancel button doubles as retry after an error.
 */
package app.pdf.process;

import app.files.UsageCounter;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import admanager.AdManager;

import adtypes.BannerType;

import config.BannerAdConfig;

import animation.ProgressAnimation;

import ji.developmenttools.DevelopmentToolsService;

import app.dialog2.ConfirmDialog;

import java.io.IOException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import pdfreader.pdfviewer.tool.docreader.R;

import remoteconfig.RemoteConfig;

import wl.SplitStatus;
import request.ToolRequest;

import tools.FragmentBackPress;
import app.base.ToolFragment;
import app.tools.ToolType;

public abstract class ProcessToolsFragment extends ToolFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Created in initData and destroyed in onDestroyView; it is null until initData runs.
     */
    public AdManager bannerManager;
    /**
     * Each widget lookup runs once, on first access, against the view that exists at that moment;
     * if there is no view yet, the null result is cached as well, so the first access has to come
     * after the view exists.
     */
    public final Lazy toolsText = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            View view = getView();
            if (view != null) {
                return (TextView) view.findViewById(R.id.tvTools);
            }
            return null;
        }
    });
    public final Lazy progressText = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            View view = getView();
            if (view != null) {
                return (TextView) view.findViewById(R.id.tvProgress);
            }
            return null;
        }
    });
    public final Lazy progressBar = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            View view = getView();
            if (view != null) {
                return (ProgressBar) view.findViewById(R.id.progressBar);
            }
            return null;
        }
    });
    public final Lazy cancelButton = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            View view = getView();
            if (view != null) {
                return (Button) view.findViewById(R.id.btnCancel);
            }
            return null;
        }
    });

    /**
     * Runs from the current progress to 99 over 20 seconds, regardless of the real work; only a
     * FINISH status moves the bar to 100.
     */
    public final void startProgressAnimation() {
        animateProgress(99, 20000L);
    }

    // Animates the bar forward only; a target at or below the current progress is ignored.
    public final void animateProgress(int progress, long duration) {
        ProgressBar progressBar = getProgressBar();
        if (progress <= (progressBar != null ? progressBar.getProgress() : 0)) {
            return;
        }
        ProgressBar progressBar2 = getProgressBar();
        if (progressBar2 != null) {
            // Any running animation is cancelled first, and the new one starts from the bar's
            // current value; for example, a FINISH that arrives at 60 replaces the 20-second run
            // with a 60-to-100 run lasting one second.
            Animation animation = progressBar2.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
        }
        ProgressBar progressBar3;
        Animation progressAnimation = new ProgressAnimation(
                getProgressBar(),
                getProgressText(),
                (progressBar3 = getProgressBar()) != null ? progressBar3.getProgress() : 0.0F,
                progress
        );
        progressAnimation.setDuration(duration);
        ProgressBar progressBar4 = getProgressBar();
        if (progressBar4 != null) {
            progressBar4.startAnimation(progressAnimation);
        }
    }

    public final TextView getToolsText() {
        return (TextView) this.toolsText.getValue();
    }

    public final TextView getProgressText() {
        return (TextView) this.progressText.getValue();
    }

    public final ProgressBar getProgressBar() {
        return (ProgressBar) this.progressBar.getValue();
    }

    public final Button getCancelButton() {
        return (Button) this.cancelButton.getValue();
    }

    public static final void confirmQuit(ProcessToolsFragment processToolsFragment) {
        processToolsFragment.showQuitDialog();
    }

    /**
     * Restarts the time-based progress and reruns the tool with a fresh request from createTask;
     * RetryProcessAction calls this when the service reports ERROR.
     */
    public void onProcessFailed(Exception exc) {
        startProgressAnimation();
        startTool();
    }

    /**
     * Called on every start, so each run, retries included, gets a newly built request.
     */
    public abstract ToolRequest createTask();

    /**
     * Logs the exception, then picks a generic message for an IOException; for anything else it
     * formats an API error message with the tool's title, or with the empty-text resource when
     * there is no tool type.
     */
    public String getErrorMessage(Exception exc) {
        String string;
        Log.e("Error:", String.valueOf(exc));
        if (exc instanceof IOException) {
            string = getString(R.string.format_text_error_tools);
        } else {
            ToolType tool = getToolType();
            Object[] objArr = {
                    getString(tool != null ? tool.getTitleRes() : R.string.text_empty)
            };
            string = getString(R.string.format_text_error_tools_api, objArr);
        }
        return string;
    }

    @Override
    public void initView(View view) {
        // Back press does not leave the screen directly; it asks for confirmation through the quit
        // dialog.
        FragmentBackPress.onBackPressed(this, new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                ProcessToolsFragment.confirmQuit(ProcessToolsFragment.this);
                return Unit.INSTANCE;
            }
        });
        TextView toolsText = getToolsText();
        if (toolsText != null) {
            ToolType tool = getToolType();
            // Shows the tool's title, or a generic processing text when no tool type is set.
            toolsText.setText(tool != null ? tool.getTitleRes() : R.string.text_processing);
        }
        Button cancelButton = getCancelButton();
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    ProcessToolsFragment.onCancelClicked(ProcessToolsFragment.this, clickedView);
                }
            });
        }
        // The progress animation starts as soon as the view is set up, before any status arrives.
        startProgressAnimation();
    }

    @Override
    public void initData() {
        super.initData();
        Lifecycle lifecycle = getLifecycle();
        // The manager is created before the container check, so onDestroyView has one to destroy
        // even when no banner is shown.
        bannerManager = new AdManager(BannerEnabledProvider.INSTANCE, lifecycle);
        View view = getView();
        ViewGroup group;
        if (view != null) {
            group = (ViewGroup) view.findViewById(R.id.llBannerMain);
        } else {
            group = null;
        }
        if (group == null) {
            return;
        }
        BannerAdConfig bannerRequest = new BannerAdConfig();
        // A remote flag chooses between a collapsible bottom banner and a standard one.
        bannerRequest.bannerType = RemoteConfig.getBoolean("use_collapsible_convert_process")
                ? BannerType.COLLAPSIBLE_BOTTOM : BannerType.BANNER;
        Context context = getContext();
        if (context == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            bannerRequest.setActivity(activity);
            AdManager adManager = bannerManager;
            if (adManager != null) {
                // showBanner returns an id that ties the click listener to this banner; the
                // listener hides the container on click when the remote flag allows it.
                int bannerId = adManager.showBanner(group, bannerRequest);
                AdManager adManager2 = bannerManager;
                if (adManager2 != null) {
                    adManager2.setAdListener(bannerId, new BannerClickListener(group)::onAdClicked);
                }
            }
        }
    }

    @Override
    public void startTool() {
        withService(new Function1<DevelopmentToolsService, Unit>() {
            @Override
            public final Unit invoke(DevelopmentToolsService service) {
                // The tool name keys this run in the service; the same name is used later to
                // release the run and to query its status and error.
                service.runTool(getToolName(), createTask(), new ProcessCallback(ProcessToolsFragment.this));
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_process_tools_file, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        // Releases this tool's run in the service before the view goes away, then destroys the
        // banner manager.
        withService(new Function1<DevelopmentToolsService, Unit>() {
            @Override
            public final Unit invoke(DevelopmentToolsService service) {
                service.release(getToolName());
                return Unit.INSTANCE;
            }
        });
        super.onDestroyView();
        AdManager adManager = this.bannerManager;
        if (adManager != null) {
            adManager.onDestroy();
        }
    }

    public abstract void onTaskFinished();

    /**
     * Uses the ToolType enum constant's name, or an empty string when there is no tool type.
     */
    public String getToolName() {
        ToolType tool = getToolType();
        String name;
        if (tool != null) {
            name = tool.name();
        } else {
            name = null;
        }
        return name == null ? "" : name;
    }

    /**
     * The title is built from the tool's label, or from the empty-text resource; only the positive
     * button does anything.
     */
    public final void showQuitDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(requireContext());
        ToolType tool = getToolType();
        confirmDialog.setTitleText(
                getString(R.string.text_format_quit_tool, getString(tool != null ? tool.getLabelRes() : R.string.text_empty))
        );
        confirmDialog.setMessageRes(R.string.text_quit_tools);
        confirmDialog.setPositiveText(R.string.text_quit);
        confirmDialog.setPositiveButtonColor(ContextCompat.getColor(requireContext(), R.color.color_delete_button));
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                // The dialog can outlive the view, so quitting is skipped once the fragment is
                // detached or has no view.
                if (isDetached() || getView() == null) {
                    return;
                }
                onQuit();
            }

            @Override
            public void onNegativeClick() {
            }
        });
        confirmDialog.show();
    }

    /**
     * The default quit finishes the activity. Subclasses override this to finish
     * instead.
     */
    public void onQuit() {
        requireActivity().finish();
    }

    /**
     * What the button does depends on the service's current status: after an error it retries,
     * otherwise it asks to quit, which matches the Retry or Cancel label set in updateStatus.
     */
    public static final void onCancelClicked(ProcessToolsFragment processToolsFragment, View view) {
        processToolsFragment.withService(new RetryProcessAction(processToolsFragment));
    }

    /**
     * Applies one status from the service to the UI; FINISH, ERROR and every other status take
     * separate paths.
     */
    public final void updateStatus(SplitStatus status, Exception exc) {
        Log.e("Status", String.valueOf(status));
        switch (status) {
            // FINISH completes the bar over one second, counts the use and hands off to the
            // subclass, returning before the button label is changed.
            case FINISH:
                animateProgress(100, 1000L);
                // Each finished run counts against the day's free uses (OutOfQuotaDialog).
                UsageCounter.increment(requireContext());
                onTaskFinished();
                return;

            // ERROR replaces the title with the error message and stops, resets and hides the bar
            // and its text, so a retry starts again from 0.
            case ERROR:
                TextView toolsText = getToolsText();
                if (toolsText != null) {
                    toolsText.setText(getErrorMessage(exc));
                }
                ProgressBar progressBar = getProgressBar();
                if (progressBar != null) {
                    progressBar.clearAnimation();
                }
                ProgressBar progressBar2 = getProgressBar();
                if (progressBar2 != null) {
                    progressBar2.setVisibility(View.GONE);
                }
                ProgressBar progressBar3 = getProgressBar();
                if (progressBar3 != null) {
                    progressBar3.setProgress(0);
                }
                TextView progressText = getProgressText();
                if (progressText != null) {
                    progressText.setVisibility(View.GONE);
                }
                break;

            // Any other status shows the tool label and makes the bar and its text visible again,
            // undoing what ERROR hid.
            default:
                TextView toolsText2 = getToolsText();
                if (toolsText2 != null) {
                    ToolType tool = getToolType();
                    toolsText2.setText(tool != null ? tool.getLabelRes() : R.string.text_processing);
                }
                ProgressBar progressBar4 = getProgressBar();
                if (progressBar4 != null) {
                    progressBar4.setVisibility(View.VISIBLE);
                }
                TextView progressText2 = getProgressText();
                if (progressText2 != null) {
                    progressText2.setVisibility(View.VISIBLE);
                }
                break;
        }
        // The label switches to Retry only on ERROR; otherwise it shows the platform's Cancel
        // text.
        Button cancelButton = getCancelButton();
        if (cancelButton != null) {
            cancelButton.setText(status == SplitStatus.ERROR ? R.string.text_retry
                    : android.R.string.cancel);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
