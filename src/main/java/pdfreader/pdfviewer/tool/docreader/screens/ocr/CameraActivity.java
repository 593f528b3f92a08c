/*
 * Captures photos with a CameraView in one of two modes, chosen by the launching intent. In pick
 * mode, started by Launcher.launchForPick, the first picture is saved, its path is returned as the
 * "data" extra, and the screen closes; the next button and gallery strip stay hidden. Otherwise
 * each picture is saved, shown as the latest thumbnail with a running count, and appended to
 * capturedPaths. The next button sends that list to EditImageActivity through editLauncher, and a
 * parsed result from the editor opens ConfirmOCRActivity with the edited images and the scan mode.
 */
package pdfreader.pdfviewer.tool.docreader.screens.ocr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Flash;

import ads.AdLifecycleActivity;

import app.files.KeyboardUtils;
import app.files.ToastUtils;
import app.image.edit.TransitionData;
import app.items.ScanMode;
import app.storage.ImageSaver;
import app.support.ImageLoader;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.screens.ocr.confirm.ConfirmOCRActivity;
import pdfreader.pdfviewer.tool.docreader.screens.ocr.edit.EditImageActivity;
import pdfreader.pdfviewer.tool.docreader.screens.ocr.edit.EditImageResultData;

public final class CameraActivity extends AdLifecycleActivity implements View.OnClickListener {

    public static final Launcher Companion = new Launcher();

    /**
     * Decides what the next flash tap does: when true, onClick switches to TORCH and shows the off
     * icon, then flips the flag.
     */
    public boolean flashOn = true;
    /**
     * Pictures taken in normal mode, set through storeImageCount and shown in tvCount.
     */
    public int imageCount;

    // Use cached lazy properties
    public final Lazy<MaterialToolbar> toolbar = LazyKt.lazy(new Function0<MaterialToolbar>() {
        public final MaterialToolbar invoke() {
            return (MaterialToolbar) findViewById(R.id.toolbar);
        }
    });

    public final Lazy<MaterialButton> btnFlash = LazyKt.lazy(new Function0<MaterialButton>() {
        public final MaterialButton invoke() {
            return (MaterialButton) findViewById(R.id.btn_flash);
        }
    });

    public final Lazy<ImageView> imgCurrent = LazyKt.lazy(new Function0<ImageView>() {
        public final ImageView invoke() {
            return (ImageView) findViewById(R.id.imageCurrent);
        }
    });

    public final Lazy<View> llGallery = LazyKt.lazy(new Function0<View>() {
        public final View invoke() {
            return findViewById(R.id.ll_gallery);
        }
    });

    public final Lazy<ImageView> imgTakeCamera = LazyKt.lazy(new Function0<ImageView>() {
        public final ImageView invoke() {
            return (ImageView) findViewById(R.id.iv_take_pic);
        }
    });

    public final Lazy<CameraView> cameraView = LazyKt.lazy(new Function0<CameraView>() {
        public final CameraView invoke() {
            return (CameraView) findViewById(R.id.camera);
        }
    });

    public final Lazy<View> btnNext = LazyKt.lazy(new Function0<View>() {
        public final View invoke() {
            return findViewById(R.id.btnNext);
        }
    });

    public final Lazy<TextView> tvCount = LazyKt.lazy(new Function0<TextView>() {
        public final TextView invoke() {
            return (TextView) findViewById(R.id.tv_img_count);
        }
    });

    /**
     * Assigned in the constructor because registerForActivityResult has to be called before the
     * activity starts; goToEditor launches the editor through it.
     */
    public final ActivityResultLauncher<Intent> editLauncher;

    public final Lazy<Boolean> isPick = LazyKt.lazy(new Function0<Boolean>() {
        @Override
        public final Boolean invoke() {
            // False when there is no intent or no "isPick" extra; only launchForPick sets the
            // extra to true.
            return (getIntent() != null) && getIntent().getBooleanExtra("isPick", false);
        }
    });

    public final Lazy<ScanMode> scanType = LazyKt.lazy(new Function0<ScanMode>() {
        @Override
        public final ScanMode invoke() {
            // With a "type" extra, the stored int goes to ScanMode.fromValue, and without one the
            // mode falls back to SCANNER. Launcher.start always adds "type", writing -1 for a null
            // mode, so start(context, null) sends -1 to fromValue instead of reaching the
            // fallback.
            if ((getIntent() != null) && getIntent().hasExtra("type")) {
                return ScanMode.Companion.fromValue(Integer.valueOf(getIntent().getIntExtra("type", -1)));
            }
            return ScanMode.SCANNER;
        }
    });

    /**
     * Saved image paths in capture order, filled only in normal mode and handed to the editor by
     * goToEditor.
     */
    public final List<String> capturedPaths = new ArrayList<>();

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * Normal-mode launch; the mode travels as its ordinal, or -1 when null.
         */
        public final void start(@NotNull Context context, @Nullable ScanMode type) {
            context.startActivity(new Intent(context, CameraActivity.class)
                    .putExtra("type", type != null ? type.ordinal() : -1));
        }

        /**
         * Starts in pick mode through the caller's launcher, so the caller receives the saved path
         * as the "data" extra of a RESULT_OK result.
         */
        public final void launchForPick(@NotNull ActivityResultLauncher<Intent> launcher, @NotNull Context context) {
            launcher.launch(new Intent(context, CameraActivity.class).putExtra("isPick", true));
        }
    }

    /**
     * Static accessor that only reads isPickMode on the given activity.
     */
    public static final boolean isPick(CameraActivity activity) {
        return activity.isPickMode();
    }

    /**
     * Static setter that the picture listener uses to raise the count by one.
     */
    public static final void storeImageCount(CameraActivity activity, int count) {
        activity.imageCount = count;
    }

    public CameraActivity() {
        ActivityResultLauncher<Intent> launcher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                    // result.getData() is null when the editor returns no intent; the confirm
                    // screen opens only when fromIntent yields data, using the current scan mode.
                    EditImageResultData data = EditImageResultData.Companion.fromIntent(result.getData());
                    if (data != null) {
                        ConfirmOCRActivity.Companion.start(CameraActivity.this, CameraActivity.this.getScanType(), data.getResultImages());
                    }
                });
        this.editLauncher = launcher;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupCamera and bindClickListeners, because their getters
        // resolve lazy findViewById lookups against it.
        setContentView(R.layout.activity_camera);
        setupCamera();
        bindClickListeners();
    }

    @Override
    public void setupConsent() {
        // Replaces the parent's setupConsent, so this screen only calls setLightStatusBar with
        // false.
        KeyboardUtils.setLightStatusBar(this, false);
    }

    public final void bindClickListeners() {
        // All three views share this activity as listener, and onClick tells them apart by
        // reference.
        getFlashButton().setOnClickListener(this);
        getTakePicButton().setOnClickListener(this);
        getNextButton().setOnClickListener(this);
    }

    public final void setupCamera() {
        getToolbar().setNavigationOnClickListener(v -> finish());

        // Reset state on new camera setup
        capturedPaths.clear();

        // Binding to this lifecycle lets CameraView open and close the camera together with the
        // activity.
        getCameraView().setLifecycleOwner(this);
        // The log level is static, so verbose logging applies to every CameraView in the process.
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        // Add picture listener
        getCameraView().addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                // The saved path serves below as the pick result, or as the thumbnail source and
                // list entry.
                String path = ImageSaver.INSTANCE.save(CameraActivity.this, result.getData());
                if (isPickMode()) {
                    setResult(RESULT_OK, new Intent().putExtra("data", path));
                    finish();
                } else {
                    // The count rises before the label is set, so after the first shot tvCount
                    // reads 1.
                    storeImageCount(CameraActivity.this, imageCount + 1);
                    getGalleryView().setVisibility(View.VISIBLE);
                    ImageLoader.loadImageWithView(path, getCurrentImageView());
                    getTvCount().setVisibility(View.VISIBLE);
                    getTvCount().setText(String.valueOf(imageCount));
                    // Appended last; goToEditor needs at least one entry here before it opens the
                    // editor.
                    capturedPaths.add(path);
                }
            }
        });
        // Hide elements if in pick mode
        if (isPickMode()) {
            getNextButton().setVisibility(View.GONE);
            getGalleryView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(@NotNull View v) {
        if (v == getFlashButton()) {
            // Starting from true, the first tap sets TORCH with the off icon and flips the flag to
            // false; the second tap sets OFF with the on icon and flips it back.
            if (flashOn) {
                getCameraView().setFlash(Flash.TORCH);
                getFlashButton().setIconResource(R.drawable.ic_flash_off);
            } else {
                getCameraView().setFlash(Flash.OFF);
                getFlashButton().setIconResource(R.drawable.ic_flash_on);
            }
            flashOn = !flashOn;
        } else if (v == getTakePicButton()) {
            // The picture arrives asynchronously in the onPictureTaken listener added in
            // setupCamera.
            getCameraView().takePicture();
        } else if (v == getNextButton()) {
            goToEditor();
        }
    }

    public final void goToEditor() {
        if (!capturedPaths.isEmpty()) {
            // Passes the mode's string resource and the captured paths; the editor's result comes
            // back through the callback registered in the constructor.
            EditImageActivity.Companion.launch(editLauncher, this, new TransitionData(getScanType().getStringRes(), capturedPaths, false, false));
        } else {
            // With nothing captured, a short toast asks for a photo instead of opening the editor.
            ToastUtils.showShort(this, getString(R.string.text_take_a_photo));
        }
    }

    // --- View Getters ---
    public final MaterialToolbar getToolbar() {
        // Each getter resolves its Lazy, so the first call runs findViewById and later calls reuse
        // that view.
        return toolbar.getValue();
    }

    public final MaterialButton getFlashButton() {
        return btnFlash.getValue();
    }

    public final ImageView getCurrentImageView() {
        return imgCurrent.getValue();
    }

    public final View getGalleryView() {
        return llGallery.getValue();
    }

    public final ImageView getTakePicButton() {
        return imgTakeCamera.getValue();
    }

    public final CameraView getCameraView() {
        return cameraView.getValue();
    }

    public final View getNextButton() {
        return btnNext.getValue();
    }

    public final TextView getTvCount() {
        return tvCount.getValue();
    }

    public final ScanMode getScanType() {
        // Resolved once from the intent; later changes to the intent's extras are not seen.
        return scanType.getValue();
    }

    public final boolean isPickMode() {
        // Unboxes the lazily read flag, which is computed once from the launching intent.
        return isPick.getValue();
    }
}
