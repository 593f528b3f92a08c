/*
 * Lets the user set up a text or image watermark for one document, then hands the settings to the
 * processing screen. newInstance stores the file path and a WatermarkType ordinal in the
 * arguments, and cached lazy delegates read them back. initData derives the output file and
 * default settings, and initView wires the fields to dialogs and value listeners. Every edit
 * replaces settingValue with a modified copy, and most edits then call refreshPreview to redraw
 * PreviewWatermarkView. Confirming fills in the input and output files, shows an interstitial ad,
 * and opens the processing fragment when the ad closes.
 */
package app.watermarkfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import common.AdCloseListener;
import admanager.AdManager;
import adunit.AdId;
import app.ads2.AdUnitIds;
import app.base.ToolFragment;
import app.dialog2.ColorPickerDialog;
import app.dialog2.SelectionDialog;
import app.files.FileUtils;
import filetype.FileType;
import app.support.ImageLoader;
import app.thumbnail.PdfThumbnailer;
import app.watermarkmodel.Alignment;
import app.watermarkmodel.FontType;
import app.watermarkmodel.HorizontalPosition;
import app.watermarkmodel.LayerPosition;
import app.watermarkmodel.VerticalPosition;
import app.watermarkmodel.WatermarkSettings;

import com.google.android.material.appbar.MaterialToolbar;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Job;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.screens.ocr.gallery.GalleryActivity;
import pdfreader.pdfviewer.tool.docreader.screens.tools.watermark.PreviewWatermarkView;
import pdfreader.pdfviewer.tool.docreader.view.widget.FieldInfoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class WatermarkFileFragment extends ToolFragment {
    public static final Companion Companion = new Companion();
    /**
     * Stored font sizes span 20 to 100, while the size field shows a 0..100 percentage of that
     * span. So percent 0 means size 20 and percent 100 means size 100.
     */
    public static final Pair<Integer, Integer> SIZE_RANGE;
    /**
     * With (0, 100) both conversions are the identity, e.g. mapPercentToRange(37, PERCENT_RANGE) =
     * 100 * 37 / 100 + 0 = 37. The vertical and horizontal adjust fields use this range, so their
     * shown and stored values match.
     */
    public static final Pair<Integer, Integer> PERCENT_RANGE;
    /**
     * Rotation is stored in degrees from 0 to 360, while its field shows a percentage: 25 in the
     * field is 360 * 25 / 100 = 90 degrees.
     */
    public static final Pair<Integer, Integer> ROTATION_RANGE;
    /**
     * Stays null until initData finds a known file type. While it is null, onConfirmClicked does
     * nothing.
     */
    public File outputFile;
    /**
     * Working settings shared by all listeners and refresh methods. An edit never changes the
     * object in place; it stores a new object made by copy$default from the current one. While the
     * value is null, the value listeners keep storing null, and refreshFields and refreshPreview
     * return at once.
     */
    public WatermarkSettings settingValue;
    /**
     * PDF thumbnail load started by loadPreview, kept so that a later loadPreview or onDestroyView
     * can cancel it.
     */
    public Job thumbnailJob;
    /**
     * The delegates up to overwriteCheckDelegate come from viewLazy and hold no view. Only
     * filePathDelegate, fileTypeDelegate and watermarkTypeDelegate cache a value.
     */
    public final Lazy toolbarDelegate;
    public final Lazy textLayoutDelegate;
    public final Lazy imageLayoutDelegate;
    public final Lazy textFieldDelegate;
    public final Lazy fontFieldDelegate;
    public final Lazy sizeFieldDelegate;
    public final Lazy textColorFieldDelegate;
    public final Lazy verticalPositionFieldDelegate;
    public final Lazy verticalAdjustFieldDelegate;
    public final Lazy horizontalPositionFieldDelegate;
    public final Lazy horizontalAdjustFieldDelegate;
    public final Lazy layerFieldDelegate;
    public final Lazy transparentFieldDelegate;
    public final Lazy rotationFieldDelegate;
    public final Lazy pagesTextDelegate;
    public final Lazy pagesLayoutDelegate;
    public final Lazy selectImageButtonDelegate;
    public final Lazy imagePreviewDelegate;
    public final Lazy previewNameTextDelegate;
    public final Lazy previewWatermarkDelegate;
    public final Lazy overwriteCheckDelegate;
    public final Lazy filePathDelegate;
    public final Lazy fileTypeDelegate;
    public final Lazy watermarkTypeDelegate;
    /**
     * Registered in the constructor because registerForActivityResult has to be called before the
     * fragment is created. openGallery launches through it, and results come back to
     * onGalleryResult.
     */
    public final ActivityResultLauncher<Intent> galleryLauncher;

    static {
        // Each range is a (min, max) pair read by mapPercentToRange and mapRangeToPercent, and
        // each max must differ from its min.
        SIZE_RANGE = TuplesKt.to(20, 100);
        PERCENT_RANGE = TuplesKt.to(0, 100);
        ROTATION_RANGE = TuplesKt.to(0, 360);
    }

    public WatermarkFileFragment() {
        // Each view delegate looks up its view in the current view on every read. A read before
        // the view exists returns null.
        this.toolbarDelegate = viewLazy(new Function0<MaterialToolbar>() {
            @Override
            public MaterialToolbar invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (MaterialToolbar) view.findViewById(R.id.toolbar) : null;
            }
        });
        this.textLayoutDelegate = viewLazy(new Function0<View>() {
            @Override
            public View invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? view.findViewById(R.id.ll_text) : null;
            }
        });
        this.imageLayoutDelegate = viewLazy(new Function0<View>() {
            @Override
            public View invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? view.findViewById(R.id.ll_image) : null;
            }
        });
        this.textFieldDelegate = viewLazy(new Function0<FieldInfoView>() {
            @Override
            public FieldInfoView invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (FieldInfoView) view.findViewById(R.id.field_text) : null;
            }
        });
        this.fontFieldDelegate = viewLazy(new Function0<FieldInfoView>() {
            @Override
            public FieldInfoView invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (FieldInfoView) view.findViewById(R.id.field_font) : null;
            }
        });
        this.sizeFieldDelegate = viewLazy(new Function0<FieldInfoView>() {
            @Override
            public FieldInfoView invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (FieldInfoView) view.findViewById(R.id.field_size) : null;
            }
        });
        this.textColorFieldDelegate = viewLazy(new Function0<FieldInfoView>() {
            @Override
            public FieldInfoView invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (FieldInfoView) view.findViewById(R.id.field_text_color) : null;
            }
        });
        this.verticalPositionFieldDelegate = viewLazy(new Function0<FieldInfoView>() {
            @Override
            public FieldInfoView invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (FieldInfoView) view.findViewById(R.id.field_vertical_position) : null;
            }
        });
        this.verticalAdjustFieldDelegate = viewLazy(new Function0<FieldInfoView>() {
            @Override
            public FieldInfoView invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (FieldInfoView) view.findViewById(R.id.field_vertical_adjust) : null;
            }
        });
        this.horizontalPositionFieldDelegate = viewLazy(new Function0<FieldInfoView>() {
            @Override
            public FieldInfoView invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (FieldInfoView) view.findViewById(R.id.field_horizontal_position) : null;
            }
        });
        this.horizontalAdjustFieldDelegate = viewLazy(new Function0<FieldInfoView>() {
            @Override
            public FieldInfoView invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (FieldInfoView) view.findViewById(R.id.field_horizontal_adjust) : null;
            }
        });
        this.layerFieldDelegate = viewLazy(new Function0<FieldInfoView>() {
            @Override
            public FieldInfoView invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (FieldInfoView) view.findViewById(R.id.field_layer) : null;
            }
        });
        this.transparentFieldDelegate = viewLazy(new Function0<FieldInfoView>() {
            @Override
            public FieldInfoView invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (FieldInfoView) view.findViewById(R.id.field_transparent) : null;
            }
        });
        this.rotationFieldDelegate = viewLazy(new Function0<FieldInfoView>() {
            @Override
            public FieldInfoView invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (FieldInfoView) view.findViewById(R.id.field_rotation) : null;
            }
        });
        this.pagesTextDelegate = viewLazy(new Function0<TextView>() {
            @Override
            public TextView invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (TextView) view.findViewById(R.id.tv_pages) : null;
            }
        });
        this.pagesLayoutDelegate = viewLazy(new Function0<View>() {
            @Override
            public View invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? view.findViewById(R.id.ll_pages) : null;
            }
        });
        this.selectImageButtonDelegate = viewLazy(new Function0<View>() {
            @Override
            public View invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? view.findViewById(R.id.btn_select_image) : null;
            }
        });
        this.imagePreviewDelegate = viewLazy(new Function0<ImageView>() {
            @Override
            public ImageView invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (ImageView) view.findViewById(R.id.image_preview) : null;
            }
        });
        this.previewNameTextDelegate = viewLazy(new Function0<TextView>() {
            @Override
            public TextView invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (TextView) view.findViewById(R.id.tv_preview_image_name) : null;
            }
        });
        this.previewWatermarkDelegate = viewLazy(new Function0<PreviewWatermarkView>() {
            @Override
            public PreviewWatermarkView invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (PreviewWatermarkView) view.findViewById(R.id.previewPdf) : null;
            }
        });
        this.overwriteCheckDelegate = viewLazy(new Function0<CheckBox>() {
            @Override
            public CheckBox invoke() {
                View view = WatermarkFileFragment.this.getView();
                return view != null ? (CheckBox) view.findViewById(R.id.chk_overwrite) : null;
            }
        });
        // Cached on first read from the "filePath" argument. Missing arguments or a missing key
        // give File(""), whose name and extension are both empty.
        this.filePathDelegate = LazyKt.lazy(new Function0<File>() {
            @Override
            public File invoke() {
                Bundle arguments = WatermarkFileFragment.this.getArguments();
                String string = arguments != null ? arguments.getString("filePath") : null;
                return new File(string == null ? "" : string);
            }
        });
        this.fileTypeDelegate = LazyKt.lazy(new Function0<FileType>() {
            @Override
            public FileType invoke() {
                // The extension is the text after the last dot of the file name, e.g. "report.pdf"
                // gives "pdf". initData and getBackgroundResId treat a null FileType as an unknown
                // type.
                return FileType.Companion.fromExtension(FilesKt.getExtension(WatermarkFileFragment.filePathOf(WatermarkFileFragment.this)));
            }
        });
        this.watermarkTypeDelegate = LazyKt.lazy(new Function0<WatermarkType>() {
            @Override
            public WatermarkType invoke() {
                WatermarkType.Companion factory = WatermarkType.companion;
                Bundle arguments = WatermarkFileFragment.this.getArguments();
                // Bundle.getInt returns 0 for an absent key, and absent arguments also give 0, so
                // both cases resolve to ordinal 0.
                return factory.fromOrdinal(arguments != null ? arguments.getInt("type") : 0);
            }
        });
        // The contract starts an activity from an Intent and returns its ActivityResult, which is
        // forwarded to onGalleryResult through the static bridge.
        this.galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                WatermarkFileFragment.handleGalleryResult(WatermarkFileFragment.this, result);
            }
        });
    }

    /**
     * Any toolbar menu item triggers this, since the item is never inspected. It swaps in fresh
     * defaults, which also resets the text, image path, pages and file placeholders, then rewrites
     * the fields from them. Returning false reports the click as not consumed.
     */
    public static final boolean onResetClicked(WatermarkFileFragment fragment, MenuItem item) {
        Context context = fragment.requireContext();
        fragment.settingValue = Companion.createDefaultSettings(context);
        fragment.refreshFields();
        return false;
    }

    /**
     * Opens TextInputDialog seeded with the current text, or "" when there are no settings or no
     * text. The entered value goes to TextListener, which writes it into the text field.
     */
    public static final void onTextClicked(WatermarkFileFragment fragment, View view) {
        Context context = fragment.requireContext();
        WatermarkSettings watermarkSettings = fragment.settingValue;
        String str = null;
        if (watermarkSettings != null) {
            str = watermarkSettings.getText();
        }
        String text = str == null ? "" : str;
        TextListener textListener = new TextListener(fragment);
        new TextInputDialog(context, R.string.text_text, text, 0, 0, textListener, 24, null).show();
    }

    public static final void onFontClicked(WatermarkFileFragment fragment, View view) {
        FontPickerDialog.Companion companion = FontPickerDialog.companion;
        WatermarkSettings watermarkSettings = fragment.settingValue;
        // The font dialog is shown on the child fragment manager under the tag
        // "EditFontWatermarkDialog", so it belongs to this fragment. It gets the current FontType,
        // or null without settings, and reports the pick to FontListener.
        companion.newInstance(watermarkSettings != null ? watermarkSettings.getFontType() : null, new FontListener(fragment))
                .show(fragment.getChildFragmentManager(), "EditFontWatermarkDialog");
    }

    /**
     * The colour picker receives the current colour string, which is null when settingValue is
     * null. TextColorListener handles the chosen colour.
     */
    public static final void onColorClicked(WatermarkFileFragment fragment, View view) {
        Context context = fragment.requireContext();
        WatermarkSettings watermarkSettings = fragment.settingValue;
        String textColor = watermarkSettings != null ? watermarkSettings.getTextColor() : null;
        TextColorListener textColorListener = new TextColorListener(fragment);
        new ColorPickerDialog(context, textColor, textColorListener).show();
    }

    public static final void onVerticalPositionClicked(WatermarkFileFragment fragment, View view) {
        Context context = fragment.requireContext();
        // Offers every VerticalPosition constant in declaration order, passing the current
        // position (null without settings) together with the label and pick handlers.
        List<VerticalPosition> list = ArraysKt.toList(VerticalPosition.values());
        VerticalPositionLabel verticalPositionLabel = VerticalPositionLabel.INSTANCE;
        WatermarkSettings watermarkSettings = fragment.settingValue;
        VerticalPosition verticalPosition = watermarkSettings != null ? watermarkSettings.getVerticalPosition() : null;
        VerticalPositionListener verticalPositionListener = new VerticalPositionListener(fragment);
        new SelectionDialog<>(context, R.string.text_vertical_position, list, verticalPositionLabel, verticalPosition, verticalPositionListener).show();
    }

    /**
     * Follows the vertical position pattern: all HorizontalPosition constants, the current value,
     * HorizontalPositionLabel for display and HorizontalPositionListener for the result.
     */
    public static final void onHorizontalPositionClicked(WatermarkFileFragment fragment, View view) {
        Context context = fragment.requireContext();
        List<HorizontalPosition> list = ArraysKt.toList(HorizontalPosition.values());
        HorizontalPositionLabel horizontalPositionLabel = HorizontalPositionLabel.INSTANCE;
        WatermarkSettings watermarkSettings = fragment.settingValue;
        HorizontalPosition horizontalPosition = watermarkSettings != null ? watermarkSettings.getHorizontalPosition() : null;
        HorizontalPositionListener horizontalPositionListener = new HorizontalPositionListener(fragment);
        new SelectionDialog<>(context, R.string.text_horizontal_position, list, horizontalPositionLabel, horizontalPosition, horizontalPositionListener).show();
    }

    /**
     * All LayerPosition constants are offered with the current layer. LayerLabel renders them and
     * LayerListener takes the pick.
     */
    public static final void onLayerClicked(WatermarkFileFragment fragment, View view) {
        Context context = fragment.requireContext();
        List<LayerPosition> list = ArraysKt.toList(LayerPosition.values());
        LayerLabel layerLabel = LayerLabel.INSTANCE;
        WatermarkSettings watermarkSettings = fragment.settingValue;
        LayerPosition layerPosition = watermarkSettings != null ? watermarkSettings.getLayer() : null;
        LayerListener layerListener = new LayerListener(fragment);
        new SelectionDialog<>(context, R.string.text_layer, list, layerLabel, layerPosition, layerListener).show();
    }

    /**
     * PagesInputDialog receives the current pages string (null when there are no settings) and a
     * PagesListener, which forwards the entry to applyPages.
     */
    public static final void onPagesClicked(WatermarkFileFragment fragment, View view) {
        Context context = fragment.requireContext();
        WatermarkSettings watermarkSettings = fragment.settingValue;
        String pages = watermarkSettings != null ? watermarkSettings.getPages() : null;
        PagesListener pagesListener = new PagesListener(fragment);
        new PagesInputDialog(context, pages, pagesListener);
    }

    /**
     * Runs only when initData produced an output file. The settings are completed and stored
     * first, then the interstitial is shown. Only the ad's close callback navigates, so the
     * processing fragment is opened with settings that hold real files.
     */
    @Override
    public void onConfirmClicked() {
        File file = this.outputFile;
        if (file == null) {
            return;
        }
        WatermarkSettings watermarkSettings = this.settingValue;
        String imagePath = null;
        WatermarkSettings watermarkSettings2 = null;
        if (watermarkSettings != null) {
            // This is the source file read from the "filePath" argument.
            File inputFile = getFilePath();
            // The image path is forwarded only for IMAGE watermarks; for TEXT the argument is
            // null.
            if (getWatermarkType() == WatermarkType.IMAGE) {
                WatermarkSettings current = this.settingValue;
                if (current != null) {
                    imagePath = current.getImagePath();
                }
            }
            // Replaces the empty placeholder files from createDefaultSettings: the source path
            // becomes the input file, and outputFile becomes the output.
            watermarkSettings2 = WatermarkSettings.copy$default(watermarkSettings, inputFile, file, null, null, null, null, null, null, null, null, imagePath, null, null, null, null, null, null, null, null, null, 1047548, null);
        }
        // Stored before the ad so that the close callback can read it. If settingValue was null,
        // it stays null and nothing opens later.
        this.settingValue = watermarkSettings2;
        AdManager adManager = getInterstitialAd();
        FragmentActivity activity = getActivity();
        // With no attached activity no ad is shown and nothing navigates, although settingValue
        // already holds the completed copy.
        if (activity == null) {
            return;
        }
        adManager.showAdWithCallback(activity, false, new AdCloseListener() {
            @Override
            public void onAdClosed() {
                Activity activity2 = WatermarkFileFragment.this.getActivity();
                // The ad may close after the user has left, so a missing or finishing activity
                // stops the navigation.
                if (activity2 == null || activity2.isFinishing()) {
                    return;
                }
                // Reads settingValue at close time rather than the local copy built above.
                WatermarkSettings watermarkSettings3 = WatermarkFileFragment.settingsOf(WatermarkFileFragment.this);
                if (watermarkSettings3 != null) {
                    // openFragment receives a factory rather than a fragment instance.
                    WatermarkFileFragment.this.openFragment(new ResultFragmentFactory(watermarkSettings3));
                }
            }
        });
    }

    /**
     * Only PDFs are rendered to a bitmap here; any other file type hands its path to the preview
     * view. The PDF branch must run while the view exists, because getViewLifecycleOwner throws
     * when there is no view.
     */
    public final void loadPreview() {
        Job job = this.thumbnailJob;
        if (job != null) {
            // Cancels an earlier thumbnail load before starting another, so at most one job is
            // tracked.
            job.cancel(null);
        }
        if (getFileType() == FileType.PDF) {
            PdfThumbnailer pdfThumbnailer = PdfThumbnailer.INSTANCE;
            LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            // Runs in the view lifecycle scope, which is cancelled when the view is destroyed. The
            // requested width is half the screen width in pixels: a display 1080 pixels wide asks
            // for 540.
            this.thumbnailJob = pdfThumbnailer.loadThumbnail(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), getFilePath(), requireContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels / 2, new Function1<Bitmap, Unit>() {
                @Override
                public Unit invoke(Bitmap bitmap) {
                    onThumbnailLoaded(bitmap);
                    return Unit.INSTANCE;
                }

                public final void onThumbnailLoaded(Bitmap bitmap) {
                    // Looks the preview up again when the bitmap arrives, because the view may
                    // have been destroyed meanwhile. A null view drops the bitmap.
                    PreviewWatermarkView previewWatermark = WatermarkFileFragment.previewWatermarkOf(WatermarkFileFragment.this);
                    if (previewWatermark != null) {
                        previewWatermark.setPageThumbnail(bitmap);
                    }
                }
            });
        } else {
            PreviewWatermarkView previewWatermark = getPreviewWatermark();
            if (previewWatermark != null) {
                // Passes the absolute path string, so loading that file is left to
                // PreviewWatermarkView.
                previewWatermark.setPageThumbnail(getFilePath().getAbsolutePath());
            }
        }
    }

    /**
     * Copies settingValue into the field views, converting size, the adjusts and rotation into
     * their 0..100 field percentages. Any field whose view is missing is skipped.
     */
    public final void refreshFields() {
        WatermarkSettings watermarkSettings = this.settingValue;
        if (watermarkSettings == null) {
            return;
        }
        FieldInfoView textField = getTextField();
        if (textField != null) {
            textField.setValue(watermarkSettings.getText());
        }
        FieldInfoView fontField = getFontField();
        if (fontField != null) {
            FontType fontType = watermarkSettings.getFontType();
            fontField.setValue(fontType != null ? fontType.getLabel() : null);
        }
        FieldInfoView sizeField = getSizeField();
        if (sizeField != null) {
            Integer size = watermarkSettings.getSize();
            // The stored size becomes a field percentage: the default 40 shows as (40 - 20) * 100
            // / (100 - 20) = 25.
            sizeField.setValue(String.valueOf(mapRangeToPercent(size != null ? size.intValue() : 0, SIZE_RANGE)));
        }
        FieldInfoView textColorField = getTextColorField();
        if (textColorField != null) {
            textColorField.setValue(watermarkSettings.getTextColor());
        }
        FieldInfoView verticalPositionField = getVerticalPositionField();
        if (verticalPositionField != null) {
            VerticalPosition verticalPosition = watermarkSettings.getVerticalPosition();
            verticalPositionField.setValue(verticalPosition != null ? verticalPosition.getLabel() : null);
        }
        FieldInfoView verticalAdjustField = getVerticalAdjustField();
        if (verticalAdjustField != null) {
            Integer verticalAdjust = watermarkSettings.getVerticalAdjust();
            // PERCENT_RANGE maps a value to itself, so a stored adjust of 30 is shown as 30.
            verticalAdjustField.setValue(String.valueOf(mapRangeToPercent(verticalAdjust != null ? verticalAdjust.intValue() : 0, PERCENT_RANGE)));
        }
        FieldInfoView horizontalPositionField = getHorizontalPositionField();
        if (horizontalPositionField != null) {
            HorizontalPosition horizontalPosition = watermarkSettings.getHorizontalPosition();
            horizontalPositionField.setValue(horizontalPosition != null ? horizontalPosition.getLabel() : null);
        }
        FieldInfoView horizontalAdjustField = getHorizontalAdjustField();
        if (horizontalAdjustField != null) {
            Integer horizontalAdjust = watermarkSettings.getHorizontalAdjust();
            horizontalAdjustField.setValue(String.valueOf(mapRangeToPercent(horizontalAdjust != null ? horizontalAdjust.intValue() : 0, PERCENT_RANGE)));
        }
        FieldInfoView layerField = getLayerField();
        if (layerField != null) {
            LayerPosition layer = watermarkSettings.getLayer();
            layerField.setValue(layer != null ? layer.getLabel() : null);
        }
        FieldInfoView transparentField = getTransparentField();
        if (transparentField != null) {
            // Opacity is written as stored, with no range conversion. Its field listener stores
            // the typed number back unchanged, so the field and the settings share one scale.
            transparentField.setValue(String.valueOf(watermarkSettings.getOpacity()));
        }
        FieldInfoView rotationField = getRotationField();
        if (rotationField != null) {
            Integer rotation = watermarkSettings.getRotation();
            // A stored rotation of 90 degrees shows as (90 - 0) * 100 / 360 = 25.
            rotationField.setValue(String.valueOf(mapRangeToPercent(rotation != null ? rotation.intValue() : 0, ROTATION_RANGE)));
        }
        TextView pagesText = getPagesText();
        if (pagesText != null) {
            WatermarkSettings current = this.settingValue;
            String pages = current != null ? current.getPages() : null;
            if (pages == null) {
                pages = "";
            }
            // Empty or missing pages are shown as "~" rather than a blank label; applyPages uses
            // the same rule.
            pagesText.setText(pages.length() == 0 ? "~" : pages);
        }
        // Also refreshes the image preview and the image file name.
        refreshFileName();
    }

    public final void refreshFileName() {
        WatermarkSettings watermarkSettings = this.settingValue;
        // Loads the selected watermark image into the preview ImageView, passing ic_pick_image for
        // both drawable arguments. With no settings, the path passed is null.
        ImageLoader.loadImageWithPlaceholder(requireContext(), watermarkSettings != null ? watermarkSettings.getImagePath() : null, getImagePreview(), R.drawable.ic_pick_image, R.drawable.ic_pick_image);
        TextView previewNameText = getPreviewNameText();
        if (previewNameText != null) {
            WatermarkSettings current = this.settingValue;
            String imagePath = current != null ? current.getImagePath() : null;
            // Only the last path segment is shown, e.g. "dir/logo.png" gives "logo.png". With no
            // image path, File("").getName() gives an empty label.
            previewNameText.setText(new File(imagePath == null ? "" : imagePath).getName());
        }
    }

    /**
     * Pushes settingValue into PreviewWatermarkView. Image watermarks send only the image path,
     * and text watermarks send the text and its style. Both kinds then get opacity, rotation,
     * offsets and anchor position, each with a fallback when null.
     */
    public final void refreshPreview() {
        WatermarkSettings watermarkSettings = this.settingValue;
        if (watermarkSettings == null) {
            return;
        }
        PreviewWatermarkView previewWatermark = getPreviewWatermark();
        if (previewWatermark != null) {
            if (getWatermarkType() == WatermarkType.IMAGE) {
                previewWatermark.setImage(watermarkSettings.getImagePath());
            } else {
                String text = watermarkSettings.getText();
                if (text == null) {
                    text = "";
                }
                previewWatermark.setText(text);
                String textColor = watermarkSettings.getTextColor();
                if (textColor == null) {
                    textColor = "";
                }
                Integer size = watermarkSettings.getSize();
                int intValue = size != null ? size.intValue() : 0;
                Alignment alignment = watermarkSettings.getAlignment();
                if (alignment == null) {
                    alignment = Alignment.CENTER;
                }
                // Size is passed as the stored value in the 20..100 range, not as the field's
                // percentage. Missing text and colour become "", and a missing alignment becomes
                // CENTER.
                previewWatermark.setTextStyle(textColor, intValue, alignment);
            }
            Integer opacity = watermarkSettings.getOpacity();
            // Falls back to 50, the same opacity that createDefaultSettings uses.
            previewWatermark.setOpacity(opacity != null ? opacity.intValue() : 50);
            Integer rotation = watermarkSettings.getRotation();
            previewWatermark.setRotation(rotation != null ? rotation.intValue() : 0);
            Integer horizontalAdjust = watermarkSettings.getHorizontalAdjust();
            int horizontalValue = horizontalAdjust != null ? horizontalAdjust.intValue() : 0;
            Integer verticalAdjust = watermarkSettings.getVerticalAdjust();
            // The horizontal offset comes first here, while setPosition below takes the vertical
            // value first.
            previewWatermark.setAdjust(horizontalValue, verticalAdjust != null ? verticalAdjust.intValue() : 0);
            VerticalPosition verticalPosition = watermarkSettings.getVerticalPosition();
            if (verticalPosition == null) {
                verticalPosition = VerticalPosition.CENTER;
            }
            HorizontalPosition horizontalPosition = watermarkSettings.getHorizontalPosition();
            if (horizontalPosition == null) {
                horizontalPosition = HorizontalPosition.CENTER;
            }
            previewWatermark.setPosition(verticalPosition, horizontalPosition);
        }
    }

    /**
     * Sets up the screen data: picks the output file from the file type, then replaces
     * settingValue with defaults and fills the fields. Running it again discards any edits made
     * since the last call.
     */
    @Override
    public void initData() {
        FileType fileType = getFileType();
        File file;
        // An unknown file type leaves outputFile null, which makes onConfirmClicked return early.
        if (fileType != null) {
            File watermarkFolder = FileUtils.getWatermarksDir(requireContext());
            // The output file is built from the watermarks directory, the source file and the
            // "Watermark" argument; its naming is left to FileType.
            file = fileType.buildOutputFile(watermarkFolder, getFilePath(), "Watermark");
        } else {
            file = null;
        }
        this.outputFile = file;
        Context context = requireContext();
        // Each call starts from fresh defaults, with the default text read from the current
        // context's resources.
        this.settingValue = Companion.createDefaultSettings(context);
        // If the view does not exist yet, the field getters return null and only settingValue is
        // set.
        refreshFields();
    }

    /**
     * Wires the toolbar, starts the page preview, and registers click and value listeners on the
     * fields. It reaches the view lifecycle owner through loadPreview, so it must run after the
     * view is created.
     */
    @Override
    public void initView(View view) {
        // Visibility is set first and depends only on the watermark type argument.
        updateVisibility();
        MaterialToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(getWatermarkType().getTitle());
        }
        MaterialToolbar toolbar2 = getToolbar();
        if (toolbar2 != null) {
            toolbar2.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    WatermarkFileFragment.onBackClicked(WatermarkFileFragment.this, view2);
                }
            });
        }
        MaterialToolbar toolbar3 = getToolbar();
        if (toolbar3 != null) {
            toolbar3.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    return WatermarkFileFragment.onResetClicked(WatermarkFileFragment.this, menuItem);
                }
            });
        }
        loadPreview();
        // FieldInfoView is a LinearLayout, so the same field object gets a click listener that
        // opens its dialog and, below, a value listener that writes into settingValue.
        LinearLayout linearLayout = getTextField();
        if (linearLayout != null) {
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    WatermarkFileFragment.onTextClicked(WatermarkFileFragment.this, view2);
                }
            });
        }
        FieldInfoView textField = getTextField();
        if (textField != null) {
            textField.setValueListener(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String str) {
                    onChanged(str);
                    return Unit.INSTANCE;
                }

                public final void onChanged(String it) {
                    WatermarkSettings watermarkSettings = WatermarkFileFragment.settingsOf(WatermarkFileFragment.this);
                    // Stores the field value as the text, null included, then redraws. The
                    // refreshPreview call that follows shows a null text as "".
                    WatermarkFileFragment.setSettingsOf(WatermarkFileFragment.this, watermarkSettings != null ? WatermarkSettings.copy$default(watermarkSettings, null, null, null, null, it, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 1048559, null) : null);
                    WatermarkFileFragment.refreshPreviewOf(WatermarkFileFragment.this);
                }
            });
        }
        LinearLayout linearLayout2 = getFontField();
        if (linearLayout2 != null) {
            linearLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    WatermarkFileFragment.onFontClicked(WatermarkFileFragment.this, view2);
                }
            });
        }
        FieldInfoView fontField = getFontField();
        if (fontField != null) {
            fontField.setValueListener(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String str) {
                    onChanged(str);
                    return Unit.INSTANCE;
                }

                public final void onChanged(String it) {
                    WatermarkSettings watermarkSettings = WatermarkFileFragment.settingsOf(WatermarkFileFragment.this);
                    // The label is parsed back with FontType.Companion.fromLabel; a null value
                    // stores a null font.
                    WatermarkFileFragment.setSettingsOf(WatermarkFileFragment.this, watermarkSettings != null ? WatermarkSettings.copy$default(watermarkSettings, null, null, null, null, null, null, null, null, it != null ? FontType.Companion.fromLabel(it) : null, null, null, null, null, null, null, null, null, null, null, null, 1048319, null) : null);
                }
            });
        }
        FieldInfoView sizeField = getSizeField();
        if (sizeField != null) {
            sizeField.setValueListener(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String str) {
                    onChanged(str);
                    return Unit.INSTANCE;
                }

                public final void onChanged(String it) {
                    WatermarkSettings watermarkSettings = WatermarkFileFragment.settingsOf(WatermarkFileFragment.this);
                    WatermarkSettings watermarkSettings2 = null;
                    if (watermarkSettings != null) {
                        WatermarkFileFragment watermarkFileFragment = WatermarkFileFragment.this;
                        Integer intOrNull;
                        int value;
                        // A null or non-numeric entry counts as 0, since toIntOrNull returns null
                        // for text such as "abc".
                        if (it != null && (intOrNull = StringsKt.toIntOrNull(it)) != null) {
                            value = intOrNull.intValue();
                        } else {
                            value = 0;
                        }
                        // Converts the field percentage into the 20..100 size: "50" becomes (100 -
                        // 20) * 50 / 100 + 20 = 60, and "0" becomes 20.
                        int mapPercentToRange = WatermarkFileFragment.mapPercentToRangeOf(watermarkFileFragment, value, WatermarkFileFragment.getSizeRange());
                        watermarkSettings2 = WatermarkSettings.copy$default(watermarkSettings, null, null, null, null, null, Integer.valueOf(mapPercentToRange), null, null, null, null, null, null, null, null, null, null, null, null, null, null, 1048543, null);
                    }
                    WatermarkFileFragment.setSettingsOf(WatermarkFileFragment.this, watermarkSettings2);
                    WatermarkFileFragment.refreshPreviewOf(WatermarkFileFragment.this);
                }
            });
        }
        LinearLayout linearLayout3 = getTextColorField();
        if (linearLayout3 != null) {
            linearLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    WatermarkFileFragment.onColorClicked(WatermarkFileFragment.this, view2);
                }
            });
        }
        FieldInfoView textColorField = getTextColorField();
        if (textColorField != null) {
            textColorField.setValueListener(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String str) {
                    onChanged(str);
                    return Unit.INSTANCE;
                }

                public final void onChanged(String it) {
                    WatermarkSettings watermarkSettings = WatermarkFileFragment.settingsOf(WatermarkFileFragment.this);
                    // The colour string is stored as given, with no parsing or checking here.
                    WatermarkFileFragment.setSettingsOf(WatermarkFileFragment.this, watermarkSettings != null ? WatermarkSettings.copy$default(watermarkSettings, null, null, null, null, null, null, null, it, null, null, null, null, null, null, null, null, null, null, null, null, 1048447, null) : null);
                    WatermarkFileFragment.refreshPreviewOf(WatermarkFileFragment.this);
                }
            });
        }
        LinearLayout linearLayout4 = getVerticalPositionField();
        if (linearLayout4 != null) {
            linearLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    WatermarkFileFragment.onVerticalPositionClicked(WatermarkFileFragment.this, view2);
                }
            });
        }
        FieldInfoView verticalPositionField = getVerticalPositionField();
        if (verticalPositionField != null) {
            verticalPositionField.setValueListener(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String str) {
                    onChanged(str);
                    return Unit.INSTANCE;
                }

                public final void onChanged(String it) {
                    WatermarkSettings watermarkSettings = WatermarkFileFragment.settingsOf(WatermarkFileFragment.this);
                    // The vertical position label is parsed back with fromLabel. A null stays
                    // null, and refreshPreview then falls back to CENTER.
                    WatermarkFileFragment.setSettingsOf(WatermarkFileFragment.this, watermarkSettings != null ? WatermarkSettings.copy$default(watermarkSettings, null, null, null, null, null, null, null, null, null, null, null, null, null, null, it != null ? VerticalPosition.Companion.fromLabel(it) : null, null, null, null, null, null, 1032191, null) : null);
                    WatermarkFileFragment.refreshPreviewOf(WatermarkFileFragment.this);
                }
            });
        }
        FieldInfoView verticalAdjustField = getVerticalAdjustField();
        if (verticalAdjustField != null) {
            verticalAdjustField.setValueListener(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String str) {
                    onChanged(str);
                    return Unit.INSTANCE;
                }

                public final void onChanged(String it) {
                    WatermarkSettings watermarkSettings = WatermarkFileFragment.settingsOf(WatermarkFileFragment.this);
                    WatermarkSettings watermarkSettings2 = null;
                    if (watermarkSettings != null) {
                        WatermarkFileFragment watermarkFileFragment = WatermarkFileFragment.this;
                        Integer intOrNull;
                        int value;
                        if (it != null && (intOrNull = StringsKt.toIntOrNull(it)) != null) {
                            value = intOrNull.intValue();
                        } else {
                            value = 0;
                        }
                        // PERCENT_RANGE leaves the number unchanged, so "35" is stored as 35.
                        int mapPercentToRange = WatermarkFileFragment.mapPercentToRangeOf(watermarkFileFragment, value, WatermarkFileFragment.getPercentRange());
                        watermarkSettings2 = WatermarkSettings.copy$default(watermarkSettings, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, Integer.valueOf(mapPercentToRange), null, null, null, 983039, null);
                    }
                    WatermarkFileFragment.setSettingsOf(WatermarkFileFragment.this, watermarkSettings2);
                    WatermarkFileFragment.refreshPreviewOf(WatermarkFileFragment.this);
                }
            });
        }
        LinearLayout linearLayout5 = getHorizontalPositionField();
        if (linearLayout5 != null) {
            linearLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    WatermarkFileFragment.onHorizontalPositionClicked(WatermarkFileFragment.this, view2);
                }
            });
        }
        FieldInfoView horizontalPositionField = getHorizontalPositionField();
        if (horizontalPositionField != null) {
            horizontalPositionField.setValueListener(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String str) {
                    onChanged(str);
                    return Unit.INSTANCE;
                }

                public final void onChanged(String it) {
                    WatermarkSettings watermarkSettings = WatermarkFileFragment.settingsOf(WatermarkFileFragment.this);
                    // As with the vertical position, the label is mapped back to a
                    // HorizontalPosition, and a null falls back to CENTER in the preview.
                    WatermarkFileFragment.setSettingsOf(WatermarkFileFragment.this, watermarkSettings != null ? WatermarkSettings.copy$default(watermarkSettings, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, it != null ? HorizontalPosition.Companion.fromLabel(it) : null, null, null, null, null, 1015807, null) : null);
                    WatermarkFileFragment.refreshPreviewOf(WatermarkFileFragment.this);
                }
            });
        }
        FieldInfoView horizontalAdjustField = getHorizontalAdjustField();
        if (horizontalAdjustField != null) {
            horizontalAdjustField.setValueListener(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String str) {
                    onChanged(str);
                    return Unit.INSTANCE;
                }

                public final void onChanged(String it) {
                    WatermarkSettings watermarkSettings = WatermarkFileFragment.settingsOf(WatermarkFileFragment.this);
                    WatermarkSettings watermarkSettings2 = null;
                    if (watermarkSettings != null) {
                        WatermarkFileFragment watermarkFileFragment = WatermarkFileFragment.this;
                        Integer intOrNull;
                        int value;
                        if (it != null && (intOrNull = StringsKt.toIntOrNull(it)) != null) {
                            value = intOrNull.intValue();
                        } else {
                            value = 0;
                        }
                        // The horizontal offset is stored unchanged through PERCENT_RANGE; invalid
                        // input stores 0.
                        int mapPercentToRange = WatermarkFileFragment.mapPercentToRangeOf(watermarkFileFragment, value, WatermarkFileFragment.getPercentRange());
                        watermarkSettings2 = WatermarkSettings.copy$default(watermarkSettings, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, Integer.valueOf(mapPercentToRange), null, null, 917503, null);
                    }
                    WatermarkFileFragment.setSettingsOf(WatermarkFileFragment.this, watermarkSettings2);
                    WatermarkFileFragment.refreshPreviewOf(WatermarkFileFragment.this);
                }
            });
        }
        LinearLayout linearLayout6 = getLayerField();
        if (linearLayout6 != null) {
            linearLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    WatermarkFileFragment.onLayerClicked(WatermarkFileFragment.this, view2);
                }
            });
        }
        FieldInfoView layerField = getLayerField();
        if (layerField != null) {
            layerField.setValueListener(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String str) {
                    onChanged(str);
                    return Unit.INSTANCE;
                }

                public final void onChanged(String it) {
                    WatermarkSettings watermarkSettings = WatermarkFileFragment.settingsOf(WatermarkFileFragment.this);
                    // The layer label is turned back into a LayerPosition; null stores null.
                    WatermarkFileFragment.setSettingsOf(WatermarkFileFragment.this, watermarkSettings != null ? WatermarkSettings.copy$default(watermarkSettings, null, null, null, it != null ? LayerPosition.Companion.fromLabel(it) : null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 1048567, null) : null);
                }
            });
        }
        FieldInfoView transparentField = getTransparentField();
        if (transparentField != null) {
            transparentField.setValueListener(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String str) {
                    onChanged(str);
                    return Unit.INSTANCE;
                }

                public final void onChanged(String it) {
                    WatermarkSettings watermarkSettings = WatermarkFileFragment.settingsOf(WatermarkFileFragment.this);
                    WatermarkSettings watermarkSettings2 = null;
                    if (watermarkSettings != null) {
                        Integer intOrNull;
                        int value;
                        if (it != null && (intOrNull = StringsKt.toIntOrNull(it)) != null) {
                            value = intOrNull.intValue();
                        } else {
                            value = 0;
                        }
                        // Opacity is stored as typed, with no range mapping: "70" stores 70 and
                        // invalid text stores 0.
                        watermarkSettings2 = WatermarkSettings.copy$default(watermarkSettings, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, Integer.valueOf(value), null, 786431, null);
                    }
                    WatermarkFileFragment.setSettingsOf(WatermarkFileFragment.this, watermarkSettings2);
                    WatermarkFileFragment.refreshPreviewOf(WatermarkFileFragment.this);
                }
            });
        }
        FieldInfoView rotationField = getRotationField();
        if (rotationField != null) {
            rotationField.setValueListener(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String str) {
                    onChanged(str);
                    return Unit.INSTANCE;
                }

                public final void onChanged(String it) {
                    WatermarkSettings watermarkSettings = WatermarkFileFragment.settingsOf(WatermarkFileFragment.this);
                    WatermarkSettings watermarkSettings2 = null;
                    if (watermarkSettings != null) {
                        WatermarkFileFragment watermarkFileFragment = WatermarkFileFragment.this;
                        Integer intOrNull;
                        int value;
                        if (it != null && (intOrNull = StringsKt.toIntOrNull(it)) != null) {
                            value = intOrNull.intValue();
                        } else {
                            value = 0;
                        }
                        // The percentage becomes degrees with integer division: "50" gives 360 *
                        // 50 / 100 = 180, and "33" gives 11880 / 100 = 118, with the fraction
                        // dropped.
                        int mapPercentToRange = WatermarkFileFragment.mapPercentToRangeOf(watermarkFileFragment, value, WatermarkFileFragment.getRotationRange());
                        watermarkSettings2 = WatermarkSettings.copy$default(watermarkSettings, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, Integer.valueOf(mapPercentToRange), 524287, null);
                    }
                    WatermarkFileFragment.setSettingsOf(WatermarkFileFragment.this, watermarkSettings2);
                    WatermarkFileFragment.refreshPreviewOf(WatermarkFileFragment.this);
                }
            });
        }
        // The pages row is a plain View, so only a click listener is set; its value is shown
        // through the pages TextView.
        View pagesLayout = getPagesLayout();
        if (pagesLayout != null) {
            pagesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    WatermarkFileFragment.onPagesClicked(WatermarkFileFragment.this, view2);
                }
            });
        }
        // Image selection goes through openGallery, and the chosen path returns via
        // onGalleryResult.
        View selectImageButton = getSelectImageButton();
        if (selectImageButton != null) {
            selectImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    WatermarkFileFragment.onSelectImageClicked(WatermarkFileFragment.this, view2);
                }
            });
        }
    }

    /**
     * The text layout is shown only for TEXT and the image layout only for IMAGE.
     */
    public final void updateVisibility() {
        View textLayout = getTextLayout();
        if (textLayout != null) {
            // A WatermarkType other than TEXT and IMAGE would hide both layouts.
            textLayout.setVisibility(getWatermarkType() == WatermarkType.TEXT ? View.VISIBLE : View.GONE);
        }
        View imageLayout = getImageLayout();
        if (imageLayout != null) {
            imageLayout.setVisibility(getWatermarkType() != WatermarkType.IMAGE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Stores the entered pages string as given, null and empty included, and updates the pages
     * label directly without a full refresh.
     */
    public final void applyPages(String pages) {
        WatermarkSettings watermarkSettings = this.settingValue;
        this.settingValue = watermarkSettings != null ? WatermarkSettings.copy$default(watermarkSettings, null, null, pages, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 1048571, null) : null;
        TextView pagesText = getPagesText();
        if (pagesText != null) {
            String text = pages == null ? "" : pages;
            // Uses the same display rule as refreshFields: "" shows "~" and "2" shows "2".
            pagesText.setText(text.length() == 0 ? "~" : text);
        }
    }

    public final void openGallery() {
        // Starts GalleryActivity through galleryLauncher, passing an empty ArrayList and false as
        // the remaining arguments. The result comes back through the launcher callback.
        GalleryActivity.Companion.start(this.galleryLauncher, requireActivity(), new ArrayList<>(), false);
    }

    /**
     * Handles the gallery return: takes the first chosen image path, stores it, and redraws the
     * image name and the preview. Any missing piece along the way ends the handling with nothing
     * changed.
     */
    public final void onGalleryResult(ActivityResult resultInfo) {
        // Accepts a result only when its code is -1 and it carries data.
        if (resultInfo.getResultCode() != -1 || resultInfo.getData() == null) {
            return;
        }
        Intent data = resultInfo.getData();
        if (data == null) {
            return;
        }
        // Image paths arrive as a string list under "list_data"; a missing list ends the handling.
        ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("list_data");
        if (stringArrayListExtra == null) {
            return;
        }
        // Only the first path is used. An empty list returns with nothing changed, and any further
        // paths are ignored.
        String imagePath = CollectionsKt.firstOrNull(stringArrayListExtra);
        if (imagePath == null) {
            return;
        }
        WatermarkSettings watermarkSettings = this.settingValue;
        // Stores the image path, then refreshes both the file name label and the preview.
        this.settingValue = watermarkSettings != null ? WatermarkSettings.copy$default(watermarkSettings, null, null, null, null, null, null, null, null, null, null, imagePath, null, null, null, null, null, null, null, null, null, 1047551, null) : null;
        refreshFileName();
        refreshPreview();
    }

    /**
     * Cancels the thumbnail job before the view goes away and clears the reference, so a later
     * loadPreview starts with no job.
     */
    @Override
    public void onDestroyView() {
        Job job = this.thumbnailJob;
        if (job != null) {
            job.cancel(null);
        }
        this.thumbnailJob = null;
        super.onDestroyView();
    }

    /**
     * Toolbar navigation hands off to the activity's back handling.
     */
    public static final void onBackClicked(WatermarkFileFragment fragment, View view) {
        fragment.requireActivity().onBackPressed();
    }

    public static final void onSelectImageClicked(WatermarkFileFragment fragment, View view) {
        fragment.openGallery();
    }

    /**
     * Static entry point used by PagesListener.
     */
    public static final void applyPages(WatermarkFileFragment fragment, String pages) {
        fragment.applyPages(pages);
    }

    /**
     * The range accessors serve the anonymous value listeners in initView.
     */
    public static final Pair<Integer, Integer> getPercentRange() {
        return PERCENT_RANGE;
    }

    /**
     * Static entry point for the gallery launcher callback registered in the constructor.
     */
    public static final void handleGalleryResult(WatermarkFileFragment fragment, ActivityResult result) {
        fragment.onGalleryResult(result);
    }

    /**
     * Static forwarders like this one give the listener classes and anonymous callbacks a single
     * call into the fragment. Each one returns or does exactly what the instance member does.
     */
    public static final FieldInfoView fontFieldOf(WatermarkFileFragment fragment) {
        return fragment.getFontField();
    }

    public static final FieldInfoView horizontalPositionFieldOf(WatermarkFileFragment fragment) {
        return fragment.getHorizontalPositionField();
    }

    public static final FieldInfoView layerFieldOf(WatermarkFileFragment fragment) {
        return fragment.getLayerField();
    }

    public static final FieldInfoView textFieldOf(WatermarkFileFragment fragment) {
        return fragment.getTextField();
    }

    public static final FieldInfoView textColorFieldOf(WatermarkFileFragment fragment) {
        return fragment.getTextColorField();
    }

    public static final FieldInfoView verticalPositionFieldOf(WatermarkFileFragment fragment) {
        return fragment.getVerticalPositionField();
    }

    public static final File filePathOf(WatermarkFileFragment fragment) {
        return fragment.getFilePath();
    }

    public static final PreviewWatermarkView previewWatermarkOf(WatermarkFileFragment fragment) {
        return fragment.getPreviewWatermark();
    }

    public static final Pair<Integer, Integer> getRotationRange() {
        return ROTATION_RANGE;
    }

    public static final Pair<Integer, Integer> getSizeRange() {
        return SIZE_RANGE;
    }

    /**
     * Listeners read settingValue through this method and replace it through setSettingsOf.
     */
    public static final WatermarkSettings settingsOf(WatermarkFileFragment fragment) {
        return fragment.settingValue;
    }

    /**
     * Lets the value listeners convert field percentages with getSizeRange, getPercentRange or
     * getRotationRange.
     */
    public static final int mapPercentToRangeOf(WatermarkFileFragment fragment, int percent, Pair<Integer, Integer> range) {
        return fragment.mapPercentToRange(percent, range);
    }

    public static final void setSettingsOf(WatermarkFileFragment fragment, WatermarkSettings watermarkSettings) {
        fragment.settingValue = watermarkSettings;
    }

    /**
     * The value listeners redraw through this after each stored edit.
     */
    public static final void refreshPreviewOf(WatermarkFileFragment fragment) {
        fragment.refreshPreview();
    }

    /**
     * Every view getter reads its viewLazy delegate, so it returns null whenever getView() is null
     * or the id is absent from the inflated layout.
     */
    public final View getImageLayout() {
        return (View) this.imageLayoutDelegate.getValue();
    }

    public final View getTextLayout() {
        return (View) this.textLayoutDelegate.getValue();
    }

    @Override
    public AdId getAdPlacement() {
        return AdUnitIds.watermarkIds;
    }

    public final PreviewWatermarkView getPreviewWatermark() {
        return (PreviewWatermarkView) this.previewWatermarkDelegate.getValue();
    }

    public final MaterialToolbar getToolbar() {
        return (MaterialToolbar) this.toolbarDelegate.getValue();
    }

    public final TextView getPagesText() {
        return (TextView) this.pagesTextDelegate.getValue();
    }

    public final TextView getPreviewNameText() {
        return (TextView) this.previewNameTextDelegate.getValue();
    }

    /**
     * Cached after the first read; ordinal 0 when no type argument was given.
     */
    public final WatermarkType getWatermarkType() {
        return (WatermarkType) this.watermarkTypeDelegate.getValue();
    }

    // Maps a 0..100 percentage onto the given (min, max) range.
    public final int mapPercentToRange(int i, Pair<Integer, Integer> pair) {
        // Integer math, with the multiplication before the division. For example, 25 percent of
        // SIZE_RANGE is (100 - 20) * 25 / 100 + 20 = 40, so the default size 40 shown as 25 maps
        // back to 40.
        return ((pair.getSecond().intValue() - pair.getFirst().intValue()) * i) / 100 + pair.getFirst().intValue();
    }

    // Maps a value inside the given (min, max) range back to a 0..100 percentage.
    public final int mapRangeToPercent(int i, Pair<Integer, Integer> pair) {
        // The inverse of mapPercentToRange, also truncating: size 60 gives (60 - 20) * 100 / 80 =
        // 50. The range's max must differ from its min, or the division throws
        // ArithmeticException.
        return ((i - pair.getFirst().intValue()) * 100) / (pair.getSecond().intValue() - pair.getFirst().intValue());
    }

    @Override
    public String getScreenName() {
        return "WatermarkFileFragment";
    }

    public final View getSelectImageButton() {
        return (View) this.selectImageButtonDelegate.getValue();
    }

    public final FieldInfoView getFontField() {
        return (FieldInfoView) this.fontFieldDelegate.getValue();
    }

    public final FieldInfoView getHorizontalAdjustField() {
        return (FieldInfoView) this.horizontalAdjustFieldDelegate.getValue();
    }

    public final FieldInfoView getHorizontalPositionField() {
        return (FieldInfoView) this.horizontalPositionFieldDelegate.getValue();
    }

    public final FieldInfoView getLayerField() {
        return (FieldInfoView) this.layerFieldDelegate.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_confirm_watermark_file, container, false);
    }

    public final FieldInfoView getRotationField() {
        return (FieldInfoView) this.rotationFieldDelegate.getValue();
    }

    public final FieldInfoView getTextField() {
        return (FieldInfoView) this.textFieldDelegate.getValue();
    }

    public final FieldInfoView getTextColorField() {
        return (FieldInfoView) this.textColorFieldDelegate.getValue();
    }

    public final FieldInfoView getSizeField() {
        return (FieldInfoView) this.sizeFieldDelegate.getValue();
    }

    public final FieldInfoView getTransparentField() {
        return (FieldInfoView) this.transparentFieldDelegate.getValue();
    }

    public final FieldInfoView getVerticalAdjustField() {
        return (FieldInfoView) this.verticalAdjustFieldDelegate.getValue();
    }

    public final FieldInfoView getVerticalPositionField() {
        return (FieldInfoView) this.verticalPositionFieldDelegate.getValue();
    }

    /**
     * Picks a background drawable by file type. Spreadsheets, PDF, presentations, word-processor
     * files and plain text each get their own drawable, and a null or unlisted type uses the
     * generic one. XLS and XLSX share one drawable, as do PPT and PPTX.
     */
    @Override
    public int getBackgroundResId() {
        FileType fileType = getFileType();
        int i;
        if (fileType == null) {
            return R.drawable.admob_cta_all_background;
        }
        switch (fileType) {
            case XLSX:
            case XLS:
                i = R.drawable.admob_cta_excel_background;
                break;
            case PDF:
                i = R.drawable.admob_cta_pdf_background;
                break;
            case PPT:
            case PPTX:
                i = R.drawable.admob_cta_ppt_background;
                break;
            case DOC:
            case DOCX:
            case ODT:
                i = R.drawable.admob_cta_word_background;
                break;
            case TXT:
                i = R.drawable.admob_cta_txt_background;
                break;
            default:
                i = R.drawable.admob_cta_all_background;
                break;
        }
        return i;
    }

    /**
     * The source file, cached; File("") when no path argument was given.
     */
    public final File getFilePath() {
        return (File) this.filePathDelegate.getValue();
    }

    /**
     * The file type from the cached path's extension. It may be null, which callers check.
     */
    public final FileType getFileType() {
        return (FileType) this.fileTypeDelegate.getValue();
    }

    public final ImageView getImagePreview() {
        return (ImageView) this.imagePreviewDelegate.getValue();
    }

    public final View getPagesLayout() {
        return (View) this.pagesLayoutDelegate.getValue();
    }

    /**
     * Although it returns a Lazy, nothing is cached: every getValue runs the lookup again. So a
     * recreated view hierarchy is found, and no destroyed view is held. isInitialized always
     * reports true.
     */
    private static <T> Lazy<T> viewLazy(final Function0<T> lookup) {
        return new Lazy<T>() {
            @Override
            public T getValue() {
                return lookup.invoke();
            }

            @Override
            public boolean isInitialized() {
                return true;
            }
        };
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * Defaults are layer ABOVE, the localized default text, size 40, colour #000000, Helvetica
         * bold, centered, opacity 50, and rotation and both adjusts 0. The empty input and output
         * files are placeholders that onConfirmClicked replaces.
         */
        public final WatermarkSettings createDefaultSettings(Context context) {
            // In field terms these defaults show size 25 (40 maps to (40 - 20) * 100 / 80),
            // rotation 0, both adjusts 0 and opacity 50.
            return new WatermarkSettings(new File(""), new File(""), null, LayerPosition.ABOVE, context.getString(R.string.text_watermark_default), 40, null, "#000000", FontType.HELVETICA_BOLD, Alignment.CENTER, null, null, null, null, VerticalPosition.CENTER, HorizontalPosition.CENTER, 0, 0, 50, 0, 15428, null);
        }

        /**
         * Builds the fragment with the two arguments its lazy delegates read back. The path goes
         * under "filePath", and the type's ordinal goes under "type", which fromOrdinal turns back
         * into a WatermarkType.
         */
        public final WatermarkFileFragment newInstance(String filePath, WatermarkType type) {
            WatermarkFileFragment fragment = new WatermarkFileFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath), TuplesKt.to("type", type.ordinal())));
            return fragment;
        }
    }
}
