/*
 * Exit confirmation dialog. bindViews wires btn_continue to simply close and btn_exit to call
 * ExitListener.onConfirm and close. When the context is a LifecycleOwner, initView creates an
 * AdManager bound to that lifecycle, and the dismiss listener set in initData calls its onDestroy.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ads.CenterBaseDialog;

import admanager.AdManager;

import hooks.LifecycleHooks;

import pdfreader.pdfviewer.tool.docreader.R;

import androidx.lifecycle.LifecycleOwner;

public class ConfirmExitDialog extends CenterBaseDialog {

    public interface ExitListener {
        void onConfirm();
    }

    public View positiveButton;
    public View exitButton;

    public ExitListener listener;

    public AdManager adManager;
    public Context context;
    /**
     * Must be set before bindViews runs; a null or empty value keeps the layout's message text.
     */
    public String message;

    public ConfirmExitDialog(Context context2, ExitListener listener) {
        super(context2);
        this.listener = listener;
        this.context = context2;
    }

    @Override
    public void initView() {
        // Any other context leaves adManager null, which onDismissed checks before use.
        if (context instanceof LifecycleOwner) {
            adManager = new AdManager(
                    LifecycleHooks::isEnabled,
                    ((LifecycleOwner) context).getLifecycle()
            );
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.confirm_exit_dialog;
    }

    @Override
    public void initData() {
        bindViews();
        setOnDismissListener(dialogInterface -> onDismissed(dialogInterface));
    }

    public final void bindViews() {
        positiveButton = findViewById(R.id.btn_continue);
        exitButton = findViewById(R.id.btn_exit);
        TextView tvTitle = findViewById(R.id.tvMessage);
        if (tvTitle != null && !TextUtils.isEmpty(message)) {
            tvTitle.setText(message);
        }
        // The button with id btn_continue keeps the user in the app: it dismisses without
        // notifying the listener.
        positiveButton.setOnClickListener(this::onCancelClick);
        exitButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onDismissed(DialogInterface dialogInterface) {
        if (adManager == null) {
            return;
        }
        adManager.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the context reference once the window is detached.
        this.context = null;
    }
}
