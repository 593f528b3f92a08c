/*
 * An AppCompatEditText with an end icon whose behavior comes from the IconMode chosen by styled
 * attribute index 0. The constructor reads the mode and calls setupIcons, which loads the
 * drawables, installs a touch listener when an icon loaded, and does mode-specific setup. A touch
 * release over the end icon goes through onEndIconTouch to onEndIconClick, which flips the view's
 * activated state. CLEAR mode then clears the text, and PASSWORD mode uses the activated state to
 * choose the icon and whether the text is masked.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.res.styleable.StyleableIds;

public final class CustomEditText extends AppCompatEditText {
    /**
     * Set once in the constructor from the attribute ordinal and IDLE until then.
     */
    public IconMode iconMode;
    /**
     * Holds the mode's iconRes drawable in every mode, not only CLEAR; passwordIcon holds
     * hideIconRes and is null unless the mode defines one.
     */
    public Drawable clearIcon;
    public Drawable passwordIcon;

    // Consumes a touch release that lands on the end icon
    public static final boolean onEndIconTouch(CustomEditText editText, View v, MotionEvent event) {
        Intrinsics.checkNotNullParameter(editText, "this$0");
        // Action 1 is ACTION_UP. The hit zone runs from the width minus end padding minus icon
        // width to the right edge, so with width 400, paddingEnd 16 and icon 48, x from 336 is
        // accepted. Returning true consumes the release.
        if (event.getAction() != 1 || event.getX() < (editText.getWidth() - editText.getPaddingEnd()) - (editText.clearIcon != null ? editText.clearIcon.getIntrinsicWidth() : 0)) {
            return false;
        }
        editText.onEndIconClick();
        return true;
    }

    private final void setEndIconVisible(boolean visible) {
        Drawable drawable = null;
        // When activated, the hide icon is shown if one exists, otherwise the base icon;
        // passwordIcon is null outside PASSWORD, so CLEAR always falls back to clearIcon. Start,
        // top and bottom drawables are always cleared, and a null end drawable removes the icon.
        if (visible && isActivated()) {
            Drawable drawable2 = this.passwordIcon;
            if (drawable2 == null) {
                drawable2 = this.clearIcon;
            }
            drawable = drawable2;
        } else if (visible) {
            drawable = this.clearIcon;
        }
        setCompoundDrawablesRelative(null, null, drawable, null);
    }

    public final void updateTransformation() {
        // Activated means revealed: the single-line method shows the text, while the password
        // method masks it. While focused, the cursor is placed back at the end of the text.
        setTransformationMethod(isActivated() ? new SingleLineTransformationMethod() : new PasswordTransformationMethod());
        if (isFocused()) {
            Editable text = getText();
            setSelection(text != null ? text.length() : 0);
        }
    }

    public final void onEndIconClick() {
        // Activated toggles in every mode, including CLEAR and IDLE, where only setEndIconVisible
        // reads it.
        setActivated(!isActivated());
        switch (this.iconMode) {
            case CLEAR:
                Editable text = getText();
                if (text != null) {
                    // Clearing fires afterTextChanged with length 0, which hides the clear icon.
                    text.clear();
                    return;
                }
                return;
            case PASSWORD:
                setEndIconVisible(true);
                updateTransformation();
                return;
            case IDLE:
                return;
            default:
                return;
        }
    }

    public final void setupIcons() {
        // Bounds are set to the intrinsic size because setCompoundDrawablesRelative draws with
        // whatever bounds the drawable already has.
        Drawable drawable = ContextCompat.getDrawable(getContext(), this.iconMode.getIconRes());
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        this.clearIcon = drawable;
        Drawable drawable2 = null;
        Integer hideIconRes = this.iconMode.getHideIconRes();
        if (hideIconRes != null) {
            Drawable drawable5 = ContextCompat.getDrawable(getContext(), hideIconRes.intValue());
            if (drawable5 != null) {
                drawable5.setBounds(0, 0, drawable5.getIntrinsicWidth(), drawable5.getIntrinsicHeight());
                drawable2 = drawable5;
            }
        }
        this.passwordIcon = drawable2;
        // The touch listener is installed only when the base drawable loaded.
        if (this.clearIcon != null) {
            setOnTouchListener(new OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    return CustomEditText.onEndIconTouch(CustomEditText.this, view, motionEvent);
                }
            });
        }
        switch (this.iconMode) {
            case CLEAR:
                // In CLEAR mode the icon stays hidden until a text change leaves non-empty text;
                // text present at setup does not show it.
                addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        setEndIconVisible((editable != null ? editable.length() : 0) > 0);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
                break;
            case PASSWORD:
                // PASSWORD starts not activated, so the base icon shows and the text is masked.
                setEndIconVisible(true);
                updateTransformation();
                break;
            default:
                break;
        }
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconMode = IconMode.IDLE;

        Context context2 = context;
        TypedArray obtainStyledAttributes = context2.getTheme().obtainStyledAttributes(attrs, StyleableIds.CUSTOM_EDIT_TEXT, 0, 0);
        try {
            int i2 = obtainStyledAttributes.getInt(0, 0);
            // The attribute must be 0, 1 or 2, in the order IDLE, CLEAR, PASSWORD; any other value
            // throws ArrayIndexOutOfBoundsException, and recycle still runs through finally.
            this.iconMode = IconMode.values()[i2];
        } finally {
            obtainStyledAttributes.recycle();
        }

        setupIcons();
    }

    public static final void updateEndIconVisible(CustomEditText customEditText, boolean visible) {
        customEditText.setEndIconVisible(visible);
    }

    /**
     * iconRes is the icon shown normally; hideIconRes, set only for PASSWORD, is the one shown
     * while activated.
     */
    public enum IconMode {
        IDLE(R.drawable.navigation_empty_icon, null, 2, null),
        CLEAR(R.drawable.ic_close_circle, null, 2, null),
        PASSWORD(R.drawable.ic_password_view, Integer.valueOf(R.drawable.ic_password_hide));

        public final Integer hideIconRes;
        public final int iconRes;

        public final Integer getHideIconRes() {
            return this.hideIconRes;
        }

        public final int getIconRes() {
            return this.iconRes;
        }

        IconMode(int iconRes, Integer hideIconRes) {
            this.iconRes = iconRes;
            this.hideIconRes = hideIconRes;
        }

        // Bits of i select the defaults: 1 for iconRes (0), 2 for hideIconRes (null)
        IconMode(int iconRes, Integer hideIconRes, int i, DefaultConstructorMarker defaultConstructorMarker) {
            this((i & 1) != 0 ? 0 : iconRes, (i & 2) != 0 ? null : hideIconRes);
        }
    }
}
