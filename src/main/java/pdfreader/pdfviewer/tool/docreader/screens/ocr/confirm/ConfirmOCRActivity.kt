/*
 * Shows a list of images passed in the intent and exports them, either as OCR pages or as scanned
 * pages. In OCR mode, prepareOCR loads each path on an IO coroutine, saves a copy through
 * OcrFileHelper and shows the copies in an OcrAdapter. Export then writes that adapter's data. In
 * scanner mode, onCreate binds DevelopmentToolsService, and export sends the original paths to its
 * "convert-pdf" tool, then waits for status callbacks. Both export paths end in openSaveSuccess,
 * which shows an interstitial before it opens SaveSuccessActivity. The job, the progress dialog,
 * the ad manager and the service connection are released in onDestroy.
 */
package pdfreader.pdfviewer.tool.docreader.screens.ocr.confirm

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import adapters.OcrAdapter
import adapters.ScanAdapter
import config.AdConfigBuilder
import admanager.AdManager
import common.AdCloseListener
import adcore.AdType
import app.ads2.AdUnitIds
import ads.AdLifecycleActivity
import app.pdf.util.BitmapLoader
import app.files.ToastUtils
import callbacks.SplitCallback
import com.google.android.material.appbar.MaterialToolbar
import app.dialog2.ExportDialog
import app.dialog2.ProgressDialog
import filetype.FileType
import hooks.LifecycleHooks
import java.io.File
import ji.developmenttools.DevelopmentToolsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ocrfiles.OcrFileHelper
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.screens.activities.SaveSuccessActivity
import pdfreader.pdfviewer.tool.docreader.view.StateView
import pdfreader.pdfviewer.tool.docreader.view.widget.FastScrollPageView
import remoteconfig.RemoteConfig
import request.ConvertMultipleImagesRequest
import wl.SplitStatus
import app.items.ScanMode

class ConfirmOCRActivity : AdLifecycleActivity() {

    private val toolbar by lazy { findViewById<MaterialToolbar>(R.id.toolbar) }
    private val btnExport by lazy { findViewById<View>(R.id.btnExport) }
    private val stateView by lazy { findViewById<StateView>(R.id.state_view) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val fastScrollPageView by lazy { findViewById<FastScrollPageView>(R.id.fast_scroll_page_view) }

    // Falls back to the scanner mode when no valid type was passed in the intent
    private val scanMode: ScanMode by lazy {
        intent.getSerializableExtra("type") as? ScanMode ?: ScanMode.SCANNER
    }

    /**
     * Holds only the most recently launched coroutine, from prepareOCR or exportOCR, and that is
     * the one onDestroy cancels.
     */
    private var job: Job? = null
    private var adManager: AdManager? = null
    private var progressDialog: ProgressDialog? = null
    private var developmentService: DevelopmentToolsService? = null
    private var serviceConnection: ServiceConnection? = null
    /**
     * Keeps the original intent paths, and convertToPdf sends these rather than the copies saved
     * for OCR.
     */
    private var imageList: List<String> = emptyList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_ocr)
        // Binding is asynchronous, so developmentService stays null until the connection callback
        // runs.
        bindDevelopmentService()
        initViews()
        initAdManager()
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
        adManager?.onDestroy()
        // Dismisses any open progress dialog so it does not outlive the activity.
        showProgress(false)

        // start never sets this extra, so it defaults to false and shutdown runs whenever a
        // service was connected.
        val isMultiInstance = intent.getBooleanExtra("isMultiInstance", false)
        if (!isMultiInstance) {
            developmentService?.shutdown()
        }
        // Unbinds only in scanner mode, the only mode that binds.
        serviceConnection?.let { unbindService(it) }
    }

    private fun initAdManager() {
        adManager = AdManager({ LifecycleHooks.isEnabled() }, lifecycle)
        adManager?.loadAd(this, AdConfigBuilder().apply {
            setAdUnit(AdUnitIds.exitIds)
            // A remote config flag chooses between a native interstitial and a regular
            // interstitial for the exit ad unit.
            setAdType(if (RemoteConfig.getBoolean("use_native_inter")) AdType.NATIVE_INTER else AdType.INTERSTITIAL)
        })
    }

    private fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setTitle(scanMode.stringRes)
        btnExport.setOnClickListener { exportFile() }
        // A missing extra gives an empty list, which leads to an adapter with zero items.
        imageList = intent.getStringArrayListExtra("list_data")?.toList() ?: emptyList()
        val isOpenGallery = intent.getBooleanExtra("isOpenGallery", false)
        loadContent(imageList, isOpenGallery)
    }

    private fun loadContent(listPaths: List<String>, isOpenGallery: Boolean) {
        // The when covers both ScanMode values; a new value would also need a branch in exportFile
        // and createOutputFile.
        when (scanMode) {
            ScanMode.OCR -> prepareOCR(
                listPaths,
                isOpenGallery = isOpenGallery
            )
            ScanMode.SCANNER -> showAdapter(ScanAdapter(listPaths))
        }
    }

    private fun bindDevelopmentService() {
        if (scanMode == ScanMode.SCANNER) {
            serviceConnection = DevelopmentToolsService.bind(this) { service ->
                developmentService = service
            }
        }
    }

    private fun showAdapter(adapter: RecyclerView.Adapter<*>) {
        // The export button becomes visible only here, after content is attached, so export can't
        // read a missing adapter.
        stateView.showLoadingHidden()
        btnExport.visibility = View.VISIBLE
        recyclerView.adapter = adapter
        fastScrollPageView.attachRecyclerView(recyclerView)
    }

    private fun showProgress(show: Boolean) {
        if (show) {
            // Reuses one dialog, so repeated show calls do not stack dialogs; hiding clears it and
            // the next show creates a new one.
            if (progressDialog == null) {
                progressDialog = ProgressDialog(this).apply { setCancelable(false) }
            }
            progressDialog?.show()
        } else {
            progressDialog?.dismissIfShowing()
            progressDialog = null
        }
    }

    private fun exportFile() {
        // A null from createFile ends the export silently.
        val externalFile = createOutputFile() ?: return
        // The boolean tells the dialog that scanner mode is active. The callback receives the
        // chosen file and name and sends them to the matching export path.
        ExportDialog.Companion().show(this, null, null, null, scanMode == ScanMode.SCANNER, externalFile) { resultFile, fileName ->
            showProgress(true)
            when (scanMode) {
                ScanMode.OCR -> exportOCR(resultFile)
                ScanMode.SCANNER -> convertToPdf(resultFile, fileName)
            }
        }
    }

    private fun exportOCR(cachedFile: File) {
        showProgress(true)
        job = lifecycleScope.launch(Dispatchers.IO) {
            // The adapter is read on the IO thread; if it is not an OcrAdapter, the export
            // contains nothing.
            val content = (recyclerView.adapter as? OcrAdapter)?.data.orEmpty()
            OcrFileHelper.exportPdf(this@ConfirmOCRActivity, cachedFile.name, content)
            // Returns to the main thread because the dialog and navigation touch the UI.
            withContext(Dispatchers.Main) {
                showProgress(false)
                openSaveSuccess(cachedFile)
            }
        }
    }

    private fun convertToPdf(cachedFile: File, outputFileName: String?) {
        // If the service has not connected yet, this hides the progress that exportFile showed and
        // returns with no message.
        if (developmentService == null) {
            showProgress(false)
            return
        }
        showProgress(true)
        developmentService?.runTool(
            "convert-pdf",
            ConvertMultipleImagesRequest(
                imageList,
                cachedFile.absolutePath,
                FileType.PDF,
                outputFileName
            ),
            object : SplitCallback {
                // Progress values are ignored, so the dialog stays up until FINISH or ERROR
                // arrives.
                override fun onProgress(progress: Float) {}
                override fun onStatusChanged(splitState: SplitStatus, error: Exception?) {
                    when (splitState) {
                        SplitStatus.FINISH -> {
                            showProgress(false)
                            openSaveSuccess(cachedFile)
                        }
                        SplitStatus.ERROR -> {
                            showProgress(false)
                            ToastUtils.showShort(this@ConfirmOCRActivity, getString(R.string.zui_label_failed))
                        }
                        else -> {}
                    }
                }
            },
        )
    }

    private fun prepareOCR(data: List<String>, isOpenGallery: Boolean) {
        job = lifecycleScope.launch(Dispatchers.IO) {
            val imagePaths = mutableListOf<String>()
            
            // Images that fail to load are skipped. For example, five paths with one unreadable
            // file give four OCR pages.
            for (i in data.indices) {
                val bitmap = BitmapLoader.load(this@ConfirmOCRActivity, data[i])
                if (bitmap != null) {
                    val safePath = OcrFileHelper.saveBitmap(this@ConfirmOCRActivity, bitmap)
                    imagePaths.add(safePath)
                }
            }
            
            withContext(Dispatchers.Main) { showAdapter(OcrAdapter(imagePaths)) }
        }
    }

    private fun createOutputFile(): File? {
        val fileName = when (scanMode) {
            // Names use the current millis; at 12345 they would be "NewOCR12345.txt" or
            // "PDF_12345.pdf".
            ScanMode.OCR -> "NewOCR${System.currentTimeMillis()}.txt"
            ScanMode.SCANNER -> "PDF_${System.currentTimeMillis()}.pdf"
        }
        return OcrFileHelper.createFile(this, fileName)
    }

    private fun openSaveSuccess(cachedFile: File?) {
        if (cachedFile == null) return

        // Navigation and finish run inside the close callback, so the success screen opens only
        // after the ad listener fires.
        adManager?.showInterstitial(this, object : AdCloseListener {
            override fun onAdClosed() {
                SaveSuccessActivity.launch(this@ConfirmOCRActivity, cachedFile.absolutePath)
                finish()
            }
        })
    }

    companion object {
        /**
         * The intent sets no isOpenGallery or isMultiInstance extras, so both read as false. A
         * null type falls back to scanner mode.
         */
        fun start(context: Context, type: ScanMode?, savedImgList: List<String>) {
            context.startActivity(
                Intent(context, ConfirmOCRActivity::class.java)
                    .putExtra("type", type)
                    .putExtra("list_data", ArrayList(savedImgList)),
            )
        }
    }
}
