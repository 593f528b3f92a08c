/*
 * A centred dialog built from dialog_password. CenterBaseDialog calls getLayoutId and initView,
 * and all the checking happens in the continue button's listener. The static show builds the
 * dialog and shows it.
 */
package app.passwords

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import ads.CenterBaseDialog
import pdfreader.pdfviewer.tool.docreader.R

/**
 * Asks for the password a file is to be protected with, typed twice, and whether the protected
 * file replaces the original; [onConfirm] gets the password and that choice.
 */
class PasswordDialog(
    context: Context,
    private val onConfirm: (password: String, overwrite: Boolean) -> Unit,
) : CenterBaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_password

    override fun initData() {
    }

    override fun initView() {
        val password = findViewById<EditText>(R.id.edt)!!
        val confirm = findViewById<EditText>(R.id.edt_confirm)!!
        val error = findViewById<TextView>(R.id.tvError)!!
        findViewById<View>(R.id.btn_cancel)!!.setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_continue)!!.setOnClickListener {
            val value = password.text.toString()
            // The checks run in order: an empty first field is reported before any mismatch, and 0
            // means neither check failed.
            val errorRes = when {
                value.isEmpty() -> R.string.text_error_password_empty
                value != confirm.text.toString() -> R.string.text_error_password_not_match
                else -> 0
            }
            if (errorRes != 0) {
                // The message stays visible until a later click passes both checks.
                error.setText(errorRes)
                error.visibility = View.VISIBLE
            } else {
                // The dialog is dismissed before the callback runs, so work started in onConfirm
                // does not happen under an open dialog.
                dismiss()
                // The overwrite box is read at the moment of the click, not when the dialog opens.
                onConfirm(value, findViewById<CheckBox>(R.id.chk_overwrite)!!.isChecked)
            }
        }
    }

    companion object {
        fun show(context: Context, onConfirm: (password: String, overwrite: Boolean) -> Unit) {
            PasswordDialog(context, onConfirm).show()
        }
    }
}
