/*
 * Feedback form shown as a dialog fragment: the user types a title, ticks reason chips, attaches
 * images from the camera or gallery and sends everything by email. Adding an image goes through
 * activity-result launchers. A click requests the missing permissions. The permission result
 * either retries the request, which then finds everything granted and opens the camera or picker,
 * or it shows a rationale whose OK button retries. The returned URI goes into the attachment
 * adapter. Views are found through lazy lookups, and an auto-start dialog helper is suppressed
 * while the view exists.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.ViewGroupKt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;

import app.adapter.ImageUriAdapter;
import app.files.KeyboardUtils;
import app.files.PermissionHelper;
import app.support.AutoStartDialogHelper;
import app.support.StarAnimator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

import pdfreader.pdfviewer.tool.docreader.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

public final class RateFeedbackDialog extends DialogFragment implements View.OnClickListener {

    public static final Companion Companion = new Companion(null);

    /**
     * The adapter is created on first access with requireContext, so it must not be touched before
     * the fragment is attached. It holds the URIs sent with the email.
     */
    public final Lazy attachmentAdapter$delegate;
    /**
     * Target URI of the pending camera capture. The openCamera callback sets it, and a successful
     * capture result consumes and clears it.
     */
    public Uri cameraUri;
    /**
     * Each view lookup is lazy and caches its first result, even null. The first access must
     * therefore come after the fragment's view exists, as it does in setupViews, which runs from
     * onViewCreated.
     */
    public final Lazy<View> sendButton = LazyKt.lazy(() -> {
        View view = getView();
        return view != null ? view.findViewById(R.id.btn_dialog_feedback_send) : null;
    });
    public final Lazy<ChipGroup> reasonGroup = LazyKt.lazy(() -> {
        View view = getView();
        return view != null ? (ChipGroup) view.findViewById(R.id.chip_reason_group) : null;
    });
    public final Lazy<EditText> titleEdit = LazyKt.lazy(() -> {
        View view = getView();
        return view != null ? (EditText) view.findViewById(R.id.edt_dialog_rate_feedback_title) : null;
    });
    public final ActivityResultLauncher<String> imagePickerLauncher;
    public final ActivityResultLauncher<Intent> takePictureLauncher;
    public final StarAnimator transitionManager;
    public final Lazy<View> addButton = LazyKt.lazy(() -> {
        View view = getView();
        return view != null ? view.findViewById(R.id.fabAdd) : null;
    });
    public final ActivityResultLauncher<String[]> cameraPermissionLauncher;
    public final ActivityResultLauncher<String[]> storagePermissionLauncher;
    public final Lazy<RecyclerView> recyclerView = LazyKt.lazy(() -> {
        View view = getView();
        return view != null ? (RecyclerView) view.findViewById(R.id.recycler_view) : null;
    });

    /**
     * All four launchers are registered in the constructor because AndroidX only accepts
     * registration before the fragment is created.
     */
    public RateFeedbackDialog() {
        super(R.layout.dialog_rate_feedback);

        RateFeedbackDialog dialog = this;

        // Camera capture result
        this.takePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            onCameraResult(dialog, result);
        });

        // Gallery picker
        this.imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            onImagePicked(dialog, uri);
        });

        // Permission launchers
        this.storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            onStoragePermissionResult(dialog, result);
        });

        this.cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            onCameraPermissionResult(dialog, result);
        });

        // Attachment adapter, created on first use
        this.attachmentAdapter$delegate = LazyKt.lazy(() -> {
            return new ImageUriAdapter(new ArrayList<>(), requireContext());
        });

        this.transitionManager = new StarAnimator();
    }

    public static final void onImagePicked(RateFeedbackDialog dialog, Uri uri) {
        // A null URI means the picker returned nothing, so no attachment is added.
        if (uri == null) return;
        dialog.addAttachment(uri);
    }

    public static final void onAddCameraClicked(RateFeedbackDialog dialog) {
        dialog.requestCameraPermission();
    }

    public static final void onAddGalleryClicked(RateFeedbackDialog dialog) {
        dialog.requestStoragePermission();
    }

    public static final void onCameraPermissionResult(RateFeedbackDialog dialog, Map<String, Boolean> result) {
        // The flag starts as true, so an empty result map also counts as fully granted.
        boolean allGranted = true;
        Iterator<Map.Entry<String, Boolean>> iterator = result.entrySet().iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().getValue()) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // Retrying re-runs the permission check, which now finds everything granted and opens
            // the camera.
            dialog.requestCameraPermission();
        } else {
            // On denial a rationale is shown. Its OK button calls onAddCameraClicked, which
            // requests the permissions again.
            dialog.showPermissionRationale(new CameraPermissionCallback(dialog));
        }
    }

    /**
     * Same logic as the camera handler, applied to the gallery path. A full grant reruns
     * requestStoragePermission, which then opens the picker. A denial shows the rationale, whose
     * OK button retries the gallery flow.
     */
    public static final void onStoragePermissionResult(RateFeedbackDialog dialog, Map<String, Boolean> result) {
        boolean allGranted = true;
        Iterator<Map.Entry<String, Boolean>> iterator = result.entrySet().iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().getValue()) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            dialog.requestStoragePermission();
        } else {
            dialog.showPermissionRationale(new StoragePermissionCallback(dialog));
        }
    }

    public static final void onCameraResult(RateFeedbackDialog dialog, ActivityResult result) {
        // Only a result code of -1 (Activity.RESULT_OK) with a stored URI adds an attachment.
        // Clearing the URI afterwards stops a later result from adding the same image twice.
        if (result.getResultCode() == -1) {
            Uri uri = dialog.cameraUri;
            if (uri != null) {
                if (uri != null) {
                    dialog.addAttachment(uri);
                }
                dialog.cameraUri = null;
            }
        }
    }

    /**
     * A new confirm dialog is built on each call. Only the positive button carries the callback,
     * so any other close ends the permission flow there.
     */
    public final void showPermissionRationale(Function0<Unit> callback) {
        ConfirmDialog dialog = new ConfirmDialog(requireContext());
        dialog.setTitle(R.string.grant_permission);
        dialog.setMessageRes(R.string.grant_permission_desc);
        dialog.setPositiveText(R.string.suggest_ok);
        dialog.setListener(new PermissionDialogListener(callback));
        dialog.show();
    }

    public final void addAttachment(Uri uri) {
        // The URI is added first so that the item count read below already includes the new image.
        getAdapter().addUri(uri);
        View addButton = getAddButton();
        // The add button's scale animates from its current value to 1 while fewer than 4 images
        // are attached, and to 0 otherwise. Example: the fourth image makes the count 4, so the
        // button shrinks to 0.
        transitionManager.start(0L, new StarAnimator.Step[]{
            StarAnimator.Step.builder.build(StarAnimator.Step.DEFAULT_DURATION, 1, 0, null, null, 0L, null, new StarAnimator.Keyframe[]{
                StarAnimator.Keyframe.factory.create(
                    addButton != null ? addButton.getScaleX() : 0.0f,
                    getAdapter().getItemCount() < 4 ? 1.0f : 0.0f,
                    3,
                    getAddButton()
                )
            })
        });
    }

    public final void showAddMenu() {
        Context context = requireContext();
        PickPhotoDialog dialog = new PickPhotoDialog(context, new PickPhotoDialog.PickPhotoListener() {
            @Override
            public void onCameraClick() {
                onAddCameraClicked(RateFeedbackDialog.this);
            }

            @Override
            public void onGalleryClick() {
                onAddGalleryClicked(RateFeedbackDialog.this);
            }
        });
        dialog.show();
    }

    public final void requestCameraPermission() {
        // Write access is requested alongside the camera only when PermissionHelper reports that
        // storage permission is needed.
        String[] permissions = PermissionHelper.INSTANCE.needsStoragePermission() 
            ? new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}
            : new String[]{"android.permission.CAMERA"};
            
        // Runtime checks apply only from API 23; below that the camera opens directly. If any
        // listed permission is missing, the whole list is requested and the result handler resumes
        // the flow.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean anyDenied = false;
            for (String permission : permissions) {
                if (requireContext().checkSelfPermission(permission) != 0) {
                    anyDenied = true;
                    break;
                }
            }
            if (anyDenied) {
                this.cameraPermissionLauncher.launch(permissions);
                return;
            }
        }
        Context context = requireContext();
        // openCamera reports the URI the capture will write to. Storing it lets onCameraResult
        // attach the image later.
        PermissionHelper.INSTANCE.openCamera(context, this.takePictureLauncher, uri -> {
            setCameraUri(this, (Uri) uri);
            return Unit.INSTANCE;
        });
    }

    public static final void setCameraUri(RateFeedbackDialog dialog, Uri uri) {
        dialog.cameraUri = uri;
    }

    public final void requestStoragePermission() {
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // When storage permission is not needed, the picker opens with no check at all.
        if (PermissionHelper.INSTANCE.needsStoragePermission()) {
            // Ask only when none of the storage permissions is granted
            boolean noneGranted = true;
            // Example: READ granted but WRITE not makes noneGranted false, so the picker opens
            // without asking.
            for (String permission : permissions) {
                if (requireContext().checkSelfPermission(permission) == 0) {
                    noneGranted = false;
                    break;
                }
            }
            if (noneGranted) {
                this.storagePermissionLauncher.launch(permissions);
                return;
            }
        }
        PermissionHelper.INSTANCE.openGallery(this.imagePickerLauncher);
    }

    public final void submitFeedback() {
        EditText titleEdit = getTitleEdit();
        // An empty title shows a long toast and returns, so nothing is sent.
        if (String.valueOf(titleEdit != null ? titleEdit.getText() : null).length() == 0) {
            Toast.makeText(getContext(), getString(R.string.fill_feedback), 1).show();
            return;
        }
        // The format resource fills in the title text, the selected reason labels, fixed version
        // values and the device summary. The result is passed to sendEmail with the feedback
        // address and the attached URIs.
        String subject = requireContext().getString(R.string.feedback_format_message, String.valueOf(getTitleEdit() != null ? getTitleEdit().getText() : null), getSelectedReasons(), "1.0.12", 12, getSystemInfo());
        KeyboardUtils.sendEmail(getContext(), getString(R.string.email_feedback), subject, getAdapter().getUris());
        Toast.makeText(getContext(), getString(R.string.thank_share), 0).show();
        // The dismiss that tolerates state loss lets the dialog close even if the host's state has
        // already been saved.
        dismissAllowingStateLoss();
    }

    public final String getSelectedReasons() {
        ChipGroup reasonGroup = getReasonGroup();
        // Children are mapped through CheckedChipText, which drops unchecked chips, then joined
        // with ", " and no item limit (-1). With no group or no checked chip, the result is an
        // empty string.
        String reasons = reasonGroup != null ? SequencesKt.joinToString(SequencesKt.mapNotNull(ViewGroupKt.getChildren(reasonGroup), CheckedChipText.EMPTY_INSTANCE), ", ", "", "", -1, "...", null) : null;
        return reasons == null ? "" : reasons;
    }

    public final String getSystemInfo() {
        // Device, brand, model, manufacturer, app version, locale and time zone id are joined in
        // this order with ", " for the feedback body.
        String[] elements = {
            android.os.Build.DEVICE,
            android.os.Build.BRAND,
            android.os.Build.MODEL,
            android.os.Build.MANUFACTURER,
            KeyboardUtils.getAppVersion(getContext()),
            KeyboardUtils.getLocale(getContext()),
            TimeZone.getDefault().getID()
        };
        return ArraysKt.joinToString(elements, ", ", "", "", -1, "...", null);
    }

    /**
     * Called from onCreateDialog before the dialog is shown. It gives the window a transparent
     * background with no dimming, an opening animation, and set gravity and soft-input behaviour.
     */
    public final void configureWindow(Window window) {
        window.setGravity(17);
        window.setWindowAnimations(R.style.anim_open_dialog);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setDimAmount(0.0f);
        window.setSoftInputMode(32);
    }

    /**
     * Only the send and add buttons register this listener; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        int id = v.getId();
        if (id == R.id.btn_dialog_feedback_send) {
            submitFeedback();
        } else if (id == R.id.fabAdd) {
            showAddMenu();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before onCreateDialog builds the dialog, so the theme
        // applies to that dialog.
        setStyle(STYLE_NO_TITLE, R.style.style_dialog_feedback);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkNotNullExpressionValue(dialog, "super.onCreateDialog(savedInstanceState)");
        dialog.requestWindowFeature(1);
        Window window = dialog.getWindow();
        if (window != null) {
            configureWindow(window);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The animator is released and the suppression set in onViewCreated is lifted, so the
        // helper stays suppressed only while this view exists.
        transitionManager.release();
        AutoStartDialogHelper.INSTANCE.setSuppressed(false);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        AutoStartDialogHelper.INSTANCE.setSuppressed(true);
        // setupViews runs after super, so getView returns the new view and the lazy lookups find
        // their widgets.
        setupViews();
    }

    public final ImageUriAdapter getAdapter() {
        return (ImageUriAdapter) this.attachmentAdapter$delegate.getValue();
    }

    public final View getSendButton() {
        return this.sendButton.getValue();
    }

    public final ChipGroup getReasonGroup() {
        return this.reasonGroup.getValue();
    }

    public final EditText getTitleEdit() {
        return this.titleEdit.getValue();
    }

    public final View getAddButton() {
        return this.addButton.getValue();
    }

    public final RecyclerView getRecyclerView() {
        return this.recyclerView.getValue();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void showDialog(FragmentActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // The class name serves as the fragment tag.
            new RateFeedbackDialog().show(activity.getSupportFragmentManager(), RateFeedbackDialog.class.getName());
        }
    }

    public final void setupViews() {
        View view = getView();
        if (view != null) {
            MaterialToolbar toolbar = (MaterialToolbar) view.findViewById(R.id.toolbar);
            if (toolbar != null) {
                RateFeedbackDialog dialog = this;
                // Toolbar navigation closes the whole dialog.
                toolbar.setNavigationOnClickListener((View.OnClickListener) navigationView -> {
                    onToolbarNavigationClick(dialog, navigationView);
                });
            }
        }
        View sendButton = getSendButton();
        if (sendButton != null) {
            sendButton.setOnClickListener(this);
        }
        View addButton = getAddButton();
        if (addButton != null) {
            addButton.setOnClickListener(this);
        }
        RecyclerView recycler = getRecyclerView();
        if (recycler != null) {
            // Setting the adapter here creates it through its lazy delegate, after the fragment is
            // attached.
            recycler.setAdapter(getAdapter());
        }
    }

    public static final void onToolbarNavigationClick(RateFeedbackDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismissAllowingStateLoss();
    }
}
