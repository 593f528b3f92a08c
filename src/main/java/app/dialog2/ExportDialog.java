/*
 * Lets the user pick a new name, and optionally a password, for an export of a given file, then
 * hands the target File and password to a callback. Companion.show builds and shows the dialog,
 * and show$default fills in defaults for the optional arguments. Views are found lazily through
 * the Lazy delegates. initView fills them from the constructor values, and initData wires the
 * password toggle and the continue and cancel handlers. onConfirmClick checks the name and
 * passwords, invokes the callback and dismisses; when a check fails it shows a toast and the
 * dialog stays open.
 */
package app.dialog2;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import ads.CenterBaseDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import app.files.FileUtils;
import app.files.ToastUtils;

import java.io.File;

import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.io.FilesKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExportDialog extends CenterBaseDialog {
    public static final Companion Companion = new Companion(null);
    /**
     * The source file. Its name without extension seeds the name field, its extension is reused
     * for the target, and its parent folder is shown.
     */
    public final File file;
    public final String fileNameText;
    /**
     * Receives the target File and either the repeated password text or null, and is invoked just
     * before dismissal on a successful confirm.
     */
    public final Function2<File, String, Unit> callback;
    /**
     * Each delegate runs findViewById on first access and caches that result, null included, so
     * later getters return the same view without another lookup.
     */
    public final Lazy btnContinue$delegate;
    public final Lazy btnCancel$delegate;
    public final Lazy edtName$delegate;
    public final Lazy edtPassword$delegate;
    public final Lazy edtRePassword$delegate;
    public final Lazy tvFolder$delegate;
    public final Lazy rdPassword$delegate;
    public final Lazy tvTitle$delegate;
    public final Lazy tvFileName$delegate;
    /**
     * A null value keeps the layout's own button text; a null title or fileNameText likewise
     * leaves those views unchanged.
     */
    public final String positiveText;
    /**
     * Controls whether the password radio is visible, whether the passwords are compared on
     * confirm, and whether the callback gets a password at all.
     */
    public final boolean showPassword;
    public final String title;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Default-argument bridge in which each set bit in mask replaces one argument with its
         * default: 2 for title, 4 for positiveText, 8 for fileNameText and 16 for showPassword.
         * For example, mask 6 nulls title and positiveText but keeps fileNameText and
         * showPassword. The marker argument is not used.
         */
        public static void show$default(Companion companion, Context context, String title, String positiveText, String fileNameText, boolean showPassword, File file, Function2 callback, int mask, Object marker) {
            if ((mask & 2) != 0) {
                title = null;
            }
            if ((mask & 4) != 0) {
                positiveText = null;
            }
            String positiveTextValue = positiveText;
            if ((mask & 8) != 0) {
                fileNameText = null;
            }
            String fileNameTextValue = fileNameText;
            if ((mask & 16) != 0) {
                showPassword = false;
            }
            companion.show(context, title, positiveTextValue, fileNameTextValue, showPassword, file, callback);
        }

        /**
         * The hint argument becomes the dialog's fileNameText. Context, file and callback must be
         * non-null, or checkNotNullParameter throws before any dialog is created.
         */
        public final void show(Context context, String title, String positiveText, String hint, boolean showPassword, File file, Function2<? super File, ? super String, Unit> callback) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(file, "file");
            Intrinsics.checkNotNullParameter(callback, "callback");
            new ExportDialog(context, title, positiveText, hint, showPassword, file, callback).show();
        }
    }

    public ExportDialog(Context context, String title, String positiveText, String fileNameText, boolean showPassword, File file, Function2<? super File, ? super String, Unit> callback) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.title = title;
        this.positiveText = positiveText;
        this.fileNameText = fileNameText;
        this.showPassword = showPassword;
        this.file = file;
        // Unchecked cast from the wildcard type; the callback is invoked here with a File and a
        // String or null.
        this.callback = (Function2<File, String, Unit>) callback;
        this.btnContinue$delegate = LazyKt.lazy(new Function0<MaterialButton>() {
            public final MaterialButton invoke() {
                return (MaterialButton) ExportDialog.this.findViewById(R.id.btn_continue);
            }
        });
        this.btnCancel$delegate = LazyKt.lazy(new Function0<View>() {
            public final View invoke() {
                return ExportDialog.this.findViewById(R.id.btn_cancel);
            }
        });
        this.edtName$delegate = LazyKt.lazy(new Function0<EditText>() {
            public final EditText invoke() {
                return (EditText) ExportDialog.this.findViewById(R.id.edt);
            }
        });
        this.edtPassword$delegate = LazyKt.lazy(new Function0<EditText>() {
            public final EditText invoke() {
                return (EditText) ExportDialog.this.findViewById(R.id.edt_password);
            }
        });
        this.edtRePassword$delegate = LazyKt.lazy(new Function0<EditText>() {
            public final EditText invoke() {
                return (EditText) ExportDialog.this.findViewById(R.id.edt_re_password);
            }
        });
        this.tvFolder$delegate = LazyKt.lazy(new Function0<TextView>() {
            public final TextView invoke() {
                return (TextView) ExportDialog.this.findViewById(R.id.tv_folder);
            }
        });
        this.rdPassword$delegate = LazyKt.lazy(new Function0<RadioButton>() {
            public final RadioButton invoke() {
                return (RadioButton) ExportDialog.this.findViewById(R.id.rd_password);
            }
        });
        this.tvTitle$delegate = LazyKt.lazy(new Function0<TextView>() {
            public final TextView invoke() {
                return (TextView) ExportDialog.this.findViewById(R.id.tvTitle);
            }
        });
        this.tvFileName$delegate = LazyKt.lazy(new Function0<TextView>() {
            public final TextView invoke() {
                return (TextView) ExportDialog.this.findViewById(R.id.tv_file_name);
            }
        });
    }

    /**
     * These getters return whatever the lazy lookup found, so most callers check for null;
     * initView uses the title, file name and folder views directly.
     */
    public final MaterialButton getBtnContinue() {
        return (MaterialButton) this.btnContinue$delegate.getValue();
    }

    public final View getBtnCancel() {
        return (View) this.btnCancel$delegate.getValue();
    }

    public final EditText getEdtName() {
        return (EditText) this.edtName$delegate.getValue();
    }

    public final EditText getEdtPassword() {
        return (EditText) this.edtPassword$delegate.getValue();
    }

    public final EditText getEdtRePassword() {
        return (EditText) this.edtRePassword$delegate.getValue();
    }

    public final TextView getTvFolder() {
        return (TextView) this.tvFolder$delegate.getValue();
    }

    public final RadioButton getRdPassword() {
        return (RadioButton) this.rdPassword$delegate.getValue();
    }

    public final TextView getTvTitle() {
        return (TextView) this.tvTitle$delegate.getValue();
    }

    public final TextView getTvFileName() {
        return (TextView) this.tvFileName$delegate.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_export;
    }

    @Override
    public void initData() {
        setupListeners();
    }

    /**
     * Each listener is attached only if its view was found, so a layout without one of these views
     * still opens.
     */
    public final void setupListeners() {
        RadioButton rdPassword = getRdPassword();
        if (rdPassword != null) {
            ExportDialog exportDialog = this;
            rdPassword.setOnCheckedChangeListener((buttonView, isChecked) -> onPasswordToggled(exportDialog, buttonView, isChecked));
        }
        Button btnContinue = getBtnContinue();
        if (btnContinue != null) {
            ExportDialog exportDialog = this;
            btnContinue.setOnClickListener(v -> onConfirmClick(exportDialog, v));
        }
        View btnCancel = getBtnCancel();
        if (btnCancel != null) {
            ExportDialog exportDialog = this;
            btnCancel.setOnClickListener(v -> onCancelClick(exportDialog, v));
        }
    }

    public static final void onPasswordToggled(ExportDialog exportDialog, CompoundButton buttonView, boolean isChecked) {
        Intrinsics.checkNotNullParameter(exportDialog, "this$0");
        // isPressed is true only during a touch, so programmatic check changes leave the password
        // fields as they are.
        if (buttonView.isPressed()) {
            View edtPassword = exportDialog.getEdtPassword();
            int visibility = 0;
            if (edtPassword != null) {
                edtPassword.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
            View edtRePassword = exportDialog.getEdtRePassword();
            if (edtRePassword != null) {
                if (!isChecked) {
                    visibility = 8;
                }
                edtRePassword.setVisibility(visibility);
            }
        }
    }

    public static final void onCancelClick(ExportDialog exportDialog, View it) {
        Intrinsics.checkNotNullParameter(exportDialog, "this$0");
        exportDialog.dismiss();
    }

    public static final void onConfirmClick(ExportDialog exportDialog, View v) {
        Intrinsics.checkNotNullParameter(exportDialog, "this$0");
        // String.valueOf turns the Editable into plain text. The name is used as typed, without
        // trimming, so a name made only of spaces passes the emptiness check.
        String fileName = String.valueOf(exportDialog.getEdtName() != null ? exportDialog.getEdtName().getText() : null);
        if (!(fileName.length() == 0)) {
            // The target name keeps the source extension: typing copy for report.pdf passes
            // copy.pdf, together with the source file, to FileUtils.getSiblingFile.
            File file = FileUtils.getSiblingFile(exportDialog.file, fileName + "." + FilesKt.getExtension(exportDialog.file));
            // An existing target stops the export with a toast and keeps the dialog open so the
            // user can change the name.
            if (file.exists()) {
                ToastUtils.showShort(exportDialog.getContext(), exportDialog.getContext().getString(R.string.text_file_name_is_exists));
                return;
            } else if (exportDialog.showPassword && exportDialog.getRdPassword() != null && exportDialog.getRdPassword().isChecked() && !Intrinsics.areEqual((Object) String.valueOf(exportDialog.getEdtPassword() != null ? exportDialog.getEdtPassword().getText() : null), (Object) String.valueOf(exportDialog.getEdtRePassword() != null ? exportDialog.getEdtRePassword().getText() : null))) {
                ToastUtils.showShort(exportDialog.getContext(), exportDialog.getContext().getString(R.string.text_error_compare_password));
                return;
            } else {
                Function2<File, String, Unit> function2 = exportDialog.callback;
                Intrinsics.checkNotNullExpressionValue(file, "newFile");
                // Whenever showPassword is set, the password sent is the repeat field's text, even
                // if the radio is unchecked or the field is empty; otherwise the callback gets
                // null.
                function2.invoke(file, exportDialog.showPassword ? String.valueOf(exportDialog.getEdtRePassword() != null ? exportDialog.getEdtRePassword().getText() : null) : null);
                exportDialog.dismiss();
                return;
            }
        } else {
            // Reached when the name field is empty; the dialog stays open.
            ToastUtils.showShort(exportDialog.getContext(), exportDialog.getContext().getString(R.string.text_file_name_not_empty));
        }
    }

    @Override
    public void configureWindow(Window window) {
        Intrinsics.checkNotNullParameter(window, "window");
        window.setSoftInputMode(4);
    }

    @Override
    public void initView() {
        String str = this.title;
        if (str != null) {
            getTvTitle().setText(str);
        }
        String str2 = this.positiveText;
        if (str2 != null) {
            Button btnContinue = getBtnContinue();
            if (btnContinue != null) {
                btnContinue.setText(str2);
            }
        }
        String str3 = this.fileNameText;
        if (str3 != null) {
            getTvFileName().setText(str3);
        }
        View rdPassword = getRdPassword();
        if (rdPassword != null) {
            rdPassword.setVisibility(this.showPassword ? View.VISIBLE : View.GONE);
        }
        EditText edtName = getEdtName();
        if (edtName != null) {
            // The name field starts with the source name minus its extension, such as report for
            // report.pdf, and the setSelection that follows puts the cursor after it.
            edtName.setText(FilesKt.getNameWithoutExtension(this.file));
        }
        EditText edtName2 = getEdtName();
        if (edtName2 != null) {
            EditText edtName3 = getEdtName();
            Editable nameText;
            // The cursor goes to the end of the current text, or to 0 when the field or its text
            // is missing.
            edtName2.setSelection((edtName3 == null || (nameText = edtName3.getText()) == null) ? 0 : nameText.length());
        }
        TextView tvFolder = getTvFolder();
        // getParent is null for a file with no parent path; that case and an empty parent both
        // show storage/ instead.
        String parent = this.file.getParent();
        CharSequence folderStr = parent != null ? parent : "";
        boolean isFolderStrEmpty = folderStr.length() == 0;
        if (isFolderStrEmpty) {
            folderStr = "storage/";
        }
        tvFolder.setText(folderStr);
    }
}
