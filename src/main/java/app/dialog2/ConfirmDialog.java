/*
 * Configurable confirmation dialog. Callers fill the public fields or call the setters, then show
 * it. initData binds the layout's views and wires both buttons, and initView copies the stored
 * texts, icon, colours and gravity onto those views. Because initView reads the view fields that
 * bindViews assigns, it depends on initData having run first. Either button notifies the optional
 * ConfirmListener and then closes the dialog.
 */
package app.dialog2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ads.CenterBaseDialog;

import pdfreader.pdfviewer.tool.docreader.R;

public class ConfirmDialog extends CenterBaseDialog {
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    /**
     * Drawable resource for the header icon. Only values above zero reveal the icon card, so the
     * default 0 leaves the card as the layout defines it.
     */
    public int iconRes;
    public boolean cancelVisible = true;
    /**
     * 0 means keep the layout's tint, so a colour whose int value is 0 (fully transparent) cannot
     * be applied through this field; negativeTextColor follows the same rule.
     */
    public int positiveButtonColor;
    public int negativeTextColor;
    /**
     * Applied to the message only when it differs from CENTER, so the layout's own gravity stays
     * in place by default.
     */
    public int gravity = Gravity.CENTER;

    public TextView titleView;
    public TextView messageView;
    public Button positiveButton;
    public Button negativeButton;
    public View iconCard;
    public ImageView iconView;

    public ConfirmListener listener;

    public interface ConfirmListener {
        void onNegativeClick();

        void onPositiveClick();
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Like the other setters, this only stores a value, which reaches the views only if it is set
     * before initView runs.
     */
    public void setNegativeText(int resId) {
        this.negativeText = getContext().getString(resId);
    }

    public void setPositiveButtonColor(int color) {
        this.positiveButtonColor = color;
    }

    public void setPositiveText(int resId) {
        this.positiveText = getContext().getString(resId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void initView() {
        titleView.setText(title);
        messageView.setText(message);

        if (gravity != Gravity.CENTER) {
            messageView.setGravity(gravity);
        }

        if (iconRes > 0) {
            iconCard.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconRes);
        }

        // Null or empty texts keep the button label the layout already has.
        if (positiveText != null && !positiveText.isEmpty()) {
            positiveButton.setText(positiveText);
        }
        if (positiveButtonColor != 0) {
            positiveButton.setBackgroundTintList(ColorStateList.valueOf(positiveButtonColor));
        }

        if (negativeText != null && !negativeText.isEmpty()) {
            negativeButton.setText(negativeText);
        }
        if (negativeTextColor != 0) {
            negativeButton.setTextColor(negativeTextColor);
        }
        // Unlike the other options, visibility is always written, so cancelVisible false removes
        // the cancel button with GONE rather than hiding it in place.
        negativeButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        bindViews();
    }

    public final void bindViews() {
        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);
        positiveButton = findViewById(R.id.btn_continue);
        negativeButton = findViewById(R.id.btn_cancel);
        iconCard = findViewById(R.id.cardIcon);
        iconView = findViewById(R.id.imageIcon);

        positiveButton.setOnClickListener(this::onPositiveClick);
        negativeButton.setOnClickListener(this::onNegativeClick);
    }

    /**
     * The listener is optional; the dialog closes after the click either way.
     */
    private void onPositiveClick(View view) {
        if (listener != null) {
            listener.onPositiveClick();
        }
        dismiss();
    }

    private void onNegativeClick(View view) {
        if (listener != null) {
            listener.onNegativeClick();
        }
        dismiss();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageRes(int resId) {
        this.message = getContext().getString(resId);
    }

    public void setPositiveText(String text) {
        this.positiveText = text;
    }

    public void setCancelVisible(boolean visible) {
        this.cancelVisible = visible;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    /**
     * Overrides Dialog.setTitle(int) without calling super, so the id is resolved into the title
     * field shown by tvTitle instead of becoming the window title.
     */
    @Override
    public void setTitle(int res) {
        this.title = getContext().getString(res);
    }

}
