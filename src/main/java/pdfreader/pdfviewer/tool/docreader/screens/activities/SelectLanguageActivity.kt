package pdfreader.pdfviewer.tool.docreader.screens.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.BaseActivity
import app.adapter.LanguageAdapter
import app.locale.LocaleStore
import com.google.android.material.appbar.MaterialToolbar
import pdfreader.pdfviewer.tool.docreader.R

/**
 * Lists the app's languages; "done" stores the chosen one and closes with RESULT_OK when it differs from
 * the language in use, so the caller recreates itself in the new locale (BaseCompatActivity applies it).
 * On first open nothing is preselected.
 */
class SelectLanguageActivity : BaseActivity() {
    private lateinit var adapter: LanguageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_language)
        val isFirstOpen = intent.getBooleanExtra(EXTRA_FIRST_OPEN, false)
        adapter = LanguageAdapter(!isFirstOpen)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<View>(R.id.btn_done).setOnClickListener { applyLanguage() }
    }

    private fun applyLanguage() {
        val language = adapter.selectedItems.firstOrNull() ?: return
        val store = LocaleStore.shared
        val changed = !language.code.equals(store.languageCode, ignoreCase = true)
        store.languageCode = language.code
        setResult(if (changed) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        private const val EXTRA_FIRST_OPEN = "first_open"

        fun newIntent(context: Context, isFirstOpen: Boolean): Intent =
            Intent(context, SelectLanguageActivity::class.java).putExtra(EXTRA_FIRST_OPEN, isFirstOpen)
    }
}
