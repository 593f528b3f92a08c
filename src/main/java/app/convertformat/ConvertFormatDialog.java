/*
 * Bottom sheet that lists the target formats for converting one file and reports the chosen one
 * through a callback. initData picks the formats from the file's icon type and lowercase
 * extension, wraps them in ConvertFormatAdapter and attaches it to the recycler view, which is
 * looked up lazily in the dialog's layout. A tap passes the FileType to onFormatSelected and then
 * dismisses the sheet. The static factory builds and shows a new dialog in one call.
 */
package app.convertformat;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import ads.BaseListAdapter;
import ads.BottomSheetBaseDialog;

import filetype.FileType;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.model.FileIconType;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Dialog that displays the available conversion formats for a file.
 */
public final class ConvertFormatDialog extends BottomSheetBaseDialog {

    /**
     * Static entry point. The DefaultConstructorMarker argument is not used, so null is passed.
     */
    public static final ConvertFormatDialogFactory factory = new ConvertFormatDialogFactory(null);

    public final File file;
    public final FileIconType iconType;
    /**
     * Called once per tap with the chosen format, before the dialog closes.
     */
    public final Function1<FileType, Unit> onFormatSelected;
    /**
     * Resolved by findViewById on first access and then reused even if null. It must therefore not
     * be read before the dialog's layout is in place.
     */
    public final Lazy recyclerViewLazy = LazyKt.lazy(new RecyclerViewProvider());

    public ConvertFormatDialog(@NotNull Context context,
                               @NotNull File file,
                               @Nullable FileIconType iconType,
                               @NotNull Function1<? super FileType, Unit> action) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(action, "action");
        this.file = file;
        this.iconType = iconType;
        this.onFormatSelected = (Function1<FileType, Unit>) action;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_select_convert_format;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The list is computed when data is set up, so changes to the file after that are not
        // reflected in the open sheet.
        List<FileType> formats = getFormats();
        BaseListAdapter<FileType, ConvertFormatAdapter.FormatViewHolder> adapter =
                new ConvertFormatAdapter(formats);
        adapter.setOnItemClick(new FormatClickHandler());
        getRecyclerView().setAdapter(adapter);
    }

    /**
     * Returns the target formats for the file's icon type, and a null or unlisted type gives an
     * empty list and an empty sheet. Only EXCEL and PPT look at the extension, to leave out the
     * variant the file already is. For example, report.XLSX lowercases to xlsx and gets PDF and
     * XLS, while report.xls gets PDF and XLSX.
     */
    public final List<FileType> getFormats() {
        // Locale.ROOT keeps the lowercasing independent of the device locale, so "XLSX" always
        // becomes "xlsx" and matches the literal checks below.
        String fileName = FilesKt.getExtension(file).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(fileName, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        // Checked before the switch, because switching on a null enum throws NullPointerException.
        if (iconType == null) {
            return CollectionsKt.emptyList();
        }
        switch (iconType) {
            case PDF:
                return CollectionsKt.listOf(
                        FileType.DOC, FileType.DOCX, FileType.TXT, FileType.RTF, FileType.JPG,
                        FileType.PPT, FileType.PPTX, FileType.XLS, FileType.XLSX);
            case EXCEL:
                return Intrinsics.areEqual(fileName, "xlsx")
                        ? CollectionsKt.listOf(FileType.PDF, FileType.XLS)
                        : CollectionsKt.listOf(FileType.PDF, FileType.XLSX);
            case TEXT:
                return CollectionsKt.listOf(
                        FileType.PDF, FileType.DOC, FileType.DOCX, FileType.ODT, FileType.RTF,
                        FileType.PPT, FileType.PPTX, FileType.XLS, FileType.XLSX);
            case DOC:
                return CollectionsKt.listOf(
                        FileType.PDF, FileType.TXT, FileType.ODT, FileType.RTF, FileType.PPT,
                        FileType.PPTX, FileType.XLS, FileType.XLSX);
            case PPT:
                // A PPT source that is not pptx, such as slides.ppt, is offered PPTX. A pptx file
                // is offered PPT instead.
                return Intrinsics.areEqual(fileName, "pptx")
                        ? CollectionsKt.listOf(FileType.PDF, FileType.TXT, FileType.PPT)
                        : CollectionsKt.listOf(FileType.PDF, FileType.TXT, FileType.PPTX);
            case IMAGE:
                return CollectionsKt.listOf(FileType.PDF);
            default:
                return CollectionsKt.emptyList();
        }
    }

    public final RecyclerView getRecyclerView() {
        return (RecyclerView) recyclerViewLazy.getValue();
    }

    /**
     * Adapter click callback. The adapter and position arguments are ignored, and only the tapped
     * item is used.
     */
    private final class FormatClickHandler extends Lambda implements Function3 {

        public FormatClickHandler() {
            super(3);
        }

        public void onItemSelected(@NotNull BaseListAdapter adapter,
                                   int position,
                                   @NotNull FileType item) {
            Intrinsics.checkNotNullParameter(adapter, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(item, "item");
            onFormatSelected.invoke(item);
            // The callback runs first and the sheet closes afterwards, so one tap gives one
            // selection and one dismiss.
            dismiss();
        }

        @Override
        public Object invoke(Object adapter, Object position, Object item) {
            // Unpacks the arguments of the generic Function3 call. The position arrives boxed as a
            // Number and is unboxed to an int.
            onItemSelected((BaseListAdapter) adapter, ((Number) position).intValue(), (FileType) item);
            return Unit.INSTANCE;
        }
    }

    private final class RecyclerViewProvider extends Lambda<RecyclerView> implements Function0<RecyclerView> {

        public RecyclerViewProvider() {
            super(0);
        }

        public final RecyclerView invoke() {
            return (RecyclerView) ConvertFormatDialog.this.findViewById(
                    R.id.recycler_view);
        }
    }

    public static final class ConvertFormatDialogFactory {
        public ConvertFormatDialogFactory() {
        }

        public ConvertFormatDialogFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds a new dialog on every call, so two calls show two separate sheets.
         */
        public final void show(@NotNull Context context,
                               @NotNull File file,
                               @Nullable FileIconType iconType,
                               @NotNull Function1<? super FileType, Unit> action) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(file, "file");
            Intrinsics.checkNotNullParameter(action, "action");
            new ConvertFormatDialog(context, file, iconType, action).show();
        }
    }
}
