package pdfreader.pdfviewer.tool.docreader.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One setting of a form: its name (the view's android:tag) and its value. The value is typed in
 * place (numbers) unless the field has a click listener, in which case a click picks it through
 * a dialog. Every change of the value, typed or set, goes to the value listener.
 */
public class FieldInfoView extends LinearLayout {
    private final EditText valueView;
    private Function1<? super String, Unit> valueListener;

    public FieldInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView labelView = new TextView(context);
        labelView.setText(getTag() != null ? getTag().toString() : "");
        addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        valueView = new EditText(context);
        valueView.setInputType(InputType.TYPE_CLASS_NUMBER);
        valueView.setGravity(Gravity.END);
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (valueListener != null) {
                    valueListener.invoke(s.toString());
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        valueView.setFocusable(false);
        valueView.setInputType(InputType.TYPE_NULL);
        valueView.setOnClickListener(listener);
    }

    public void setValue(String value) {
        valueView.setText(value == null ? "" : value);
    }

    public void setValueListener(Function1<? super String, Unit> listener) {
        this.valueListener = listener;
    }
}
