/*
 * bind attaches one shared TextWatcher to an EditText, and each edit passes the field's whole text
 * to the listener set by setOnQueryChanged. A new bind or a release detaches the watcher from the
 * previous field first.
 */
package app.support

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Hands each change of a search field's text to the query listener, until released. */
class SearchController {
    private var onQueryChanged: ((String) -> Unit)? = null
    private var editText: EditText? = null

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // A null Editable is passed on as an empty string.
            onQueryChanged?.invoke(s?.toString().orEmpty())
        }
    }

    fun setOnQueryChanged(listener: (String) -> Unit): SearchController {
        onQueryChanged = listener
        return this
    }

    fun bind(editText: EditText?) {
        // Detaching first keeps the watcher on at most one field at a time.
        release()
        this.editText = editText
        editText?.addTextChangedListener(watcher)
    }

    fun release() {
        editText?.removeTextChangedListener(watcher)
        editText = null
    }
}
