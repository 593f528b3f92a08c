/*
 * A centred dialog built from dialog_unlock that returns the typed password through onUnlock. It
 * does not check the password; the caller checks it, and after a failure it can show the dialog
 * again with wrongPassword set.
 */
package app.passwords

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import ads.CenterBaseDialog
import pdfreader.pdfviewer.tool.docreader.R

/**
 * Asks for the password a protected file opens with; after a wrong one ([wrongPassword]) it says
 * so. [onUnlock] gets the entered password.
 */
class UnlockDialog(
    context: Context,
    private val wrongPassword: Boolean,
    private val onUnlock: (password: String) -> Unit,
) : CenterBaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_unlock

    override fun initData() {
    }

    override fun initView() {
        val password = findViewById<EditText>(R.id.edt)!!
        val error = findViewById<TextView>(R.id.tvError)!!
        // The message starts with the layout's own text; only an empty submit replaces it with the
        // empty-password message.
        error.visibility = if (wrongPassword) View.VISIBLE else View.GONE
        findViewById<View>(R.id.btn_cancel)!!.setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_continue)!!.setOnClickListener {
            val value = password.text.toString()
            // Only empty input is refused here; any other text is passed on unchanged.
            if (value.isEmpty()) {
                error.setText(R.string.text_error_password_empty)
                error.visibility = View.VISIBLE
            } else {
                // The dialog closes first and onUnlock runs after it, so the caller can open a new
                // UnlockDialog from the callback.
                dismiss()
                onUnlock(value)
            }
        }
    }

    companion object {
        fun show(context: Context, wrongPassword: Boolean = false, onUnlock: (password: String) -> Unit) {
            UnlockDialog(context, wrongPassword, onUnlock).show()
        }
    }
}
