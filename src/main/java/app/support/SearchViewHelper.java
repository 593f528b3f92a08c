/*
 * setEditText moves a single TextWatcher onto the given field. After each edit the watcher
 * refreshes the close button and then passes the text to the listener. setCloseButton sets the
 * button's visibility at once from the current text, so the two setters can be called in either
 * order.
 */
package app.support;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/** Joins a search field and its close button: reports each change of the query, shows the button only with text. */
public final class SearchViewHelper {
    public interface OnQueryChanged {
        void onQueryChanged(String query);
    }

    private EditText editText;
    private View closeButton;
    private OnQueryChanged onQueryChanged;
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is updated before the listener runs, so it already matches the new text
            // when the listener receives the query.
            updateCloseButton();
            if (onQueryChanged != null) {
                onQueryChanged.onQueryChanged(s.toString());
            }
        }
    };

    public SearchViewHelper setEditText(EditText editText) {
        if (this.editText != null) {
            this.editText.removeTextChangedListener(watcher);
        }
        this.editText = editText;
        // Passing null only detaches the watcher from the old field.
        if (editText != null) {
            editText.addTextChangedListener(watcher);
        }
        return this;
    }

    public SearchViewHelper setCloseButton(View closeButton) {
        this.closeButton = closeButton;
        updateCloseButton();
        return this;
    }

    public void setOnQueryChanged(OnQueryChanged onQueryChanged) {
        this.onQueryChanged = onQueryChanged;
    }

    private void updateCloseButton() {
        if (closeButton != null) {
            // With no field bound, the text counts as empty and the button is hidden.
            boolean hasText = editText != null && editText.getText() != null && editText.getText().length() > 0;
            closeButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        }
    }
}
