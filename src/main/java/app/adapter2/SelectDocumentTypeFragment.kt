/*
 * Shows the document types a tool can work on, lets the user pick a file or images, and sends the
 * chosen local path to the action for the current tool type. A file comes from one of three
 * places: the gallery launcher, the system content picker (with a read-permission request below
 * API 31), or SelectDocumentFileFragment. Picked content URIs are copied into a converts cache
 * file on an IO thread before use. Every path then goes through dispatchFile, which first runs a
 * lock check in a coroutine and only then opens compress, print, watermark, convert, sign or
 * image-to-PDF handling. The pending lock-check job and the Rx disposables are cleared when the
 * view is destroyed.
 */
package app.adapter2

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.artifex.sonui.editor.n_2
import com.google.android.material.appbar.MaterialToolbar
import common.AdCloseListener
import app.convertformat.ConvertFormatDialog
import coroutine.launchTask
import app.dialog2.ConfirmDialog
import app.dialog2.ExportDialog
import app.dialog2.OutOfQuotaDialog
import app.model.DocumentType
import app.files.FileUtils
import filetype.FileType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import pdfreader.pdfviewer.tool.docreader.screens.ocr.edit.EditImageActivity
import pdfreader.pdfviewer.tool.docreader.screens.ocr.edit.EditImageResultData
import pdfreader.pdfviewer.tool.docreader.screens.ocr.gallery.GalleryActivity
import pdfreader.pdfviewer.tool.docreader.screens.tools.sign.SignPDFFragment
import app.pdf.process.ConvertFileFragment
import app.pdf.process.ConvertMultipleImagesFragment
import app.pdf.process.ProcessCompressFileFragment
import app.security.LockChecker
import app.support.StoragePermissionHelper
import app.support.MediaInfoHelper
import app.base.ToolFragment
import app.tools.ToolType
import app.image.edit.TransitionData
import app.watermarkfile.WatermarkFileFragment
import watermark.WatermarkTypeDialog
import java.io.File

class SelectDocumentTypeFragment: ToolFragment() {

    private var typeAdapter: FileTypeFilterAdapter? = null
    /**
     * Set once an initial path or target type has been acted on; onDestroyView does not reset it,
     * so the same instance does not repeat that action when its view is built again.
     */
    private var initialDone = false

    override fun getScreenName() = "SelectDocumentFragment"

    /**
     * Read lazily from the arguments written by newInstance; it is null when no type was passed or
     * the stored value is not a DocumentType.
     */
    private val targetType by lazy {
        arguments?.getSerializable("targetFormatFileType") as? DocumentType
    }


    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onGalleryResult(it)
    }
    private val filePickLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) {
        doResultPickFile(it)
    }

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            filePickLauncher.launch("*/*")
        }
    }

    /**
     * Turns the edited images into a multi-image PDF. A result that cannot be parsed into
     * EditImageResultData is ignored.
     */
    private val editLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        val editResult = EditImageResultData.fromIntent(it.data)
        if (editResult != null) {
            openFragment {
                val pdf = FileType.PDF
                ConvertMultipleImagesFragment.newInstance(
                    editResult.resultImages,
                    pdf.buildOutputFile(
                        FileUtils.getConvertsDir(requireContext()),
                        File(System.currentTimeMillis().toString()),
                        "Convert"
                    ).absolutePath,
                    pdf
                )
            }
        }
    }

    companion object {
        fun newInstance(targetType: DocumentType? = null): SelectDocumentTypeFragment {
            val fragment = SelectDocumentTypeFragment()
            val args = Bundle()
            args.putSerializable("targetFormatFileType", targetType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = inflater.inflate(R.layout.fragment_select_document_type, container, false)

        return binding
    }

    override fun initView(view: View) {
        view?.findViewById<MaterialToolbar>(R.id.toolbar)?.apply {
            setOnMenuItemClickListener {
                onMenuItemClick(it)
            }
            // Uses the tool's label when there is a tool type, otherwise the generic
            // select-document title.
            setTitle(getToolType()?.labelRes ?: R.string.text_select_document)
            setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }
        }

        // Runs after the toolbar is set up, so a preset file path or target type opens straight
        // away without a tap on the list.
        loadInitialAction()
    }

    override fun initData() {

        val types = getSupportedTypes()
        typeAdapter = FileTypeFilterAdapter(types).apply {
            // IMAGE opens the gallery with an empty preselection; its last argument is true only
            // for CONVERT and IMAGE_TO_PDF, the same tools for which openImageToPdf acts on a
            // multi-image result.
            setOnItemClick { _, _, type: DocumentType ->
                when (type) {
                    DocumentType.IMAGE -> {
                        GalleryActivity.start(
                            galleryLauncher,
                            requireActivity(),
                            ArrayList(),
                            getToolType() == ToolType.CONVERT || getToolType() == ToolType.IMAGE_TO_PDF
                        )
                    }

                    else -> openTypeAction(type)
                }
            }
        }

        view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = typeAdapter
    }

    /**
     * Extensions accepted from the content picker, checked in doResultPickFile. For example, under
     * COMPRESS a picked "scan.png" is rejected because only JPG and PDF are listed.
     */
    private fun getSupportedFormats(): List<FileType> {
        return when (getToolType()) {
            ToolType.COMPRESS, ToolType.WATERMARK -> listOf(
                FileType.JPG,
                FileType.PDF
            )

            ToolType.PRINT -> listOf(FileType.DOC, FileType.DOCX, FileType.PDF, FileType.XLS, FileType.XLSX)
            else -> FileType.values().toList()
        }
    }

    /**
     * Returns true for every item, so all menu clicks count as handled even when the id is not
     * menuPick.
     */
    private fun onMenuItemClick(item: MenuItem) = true.also {
        when (item.itemId) {
            R.id.menuPick -> {
                pickFile()
            }
        }
    }

    /**
     * Tool-specific lists are checked before targetType, so a COMPRESS, WATERMARK or PRINT tool
     * ignores any target type passed in.
     */
    private fun getSupportedTypes(): List<DocumentType> {
        val type = getToolType()
        return when {
            type == ToolType.COMPRESS || type == ToolType.WATERMARK -> listOf(
                DocumentType.PDF,
                DocumentType.IMAGE
            )

            type == ToolType.PRINT -> listOf(DocumentType.WORD, DocumentType.PDF)
            targetType != null -> targetType?.let { listOf(it) } ?: emptyList()
            else -> DocumentType.getAll().toList()
        }
    }

    private fun pickFile() {
        // A read-permission check happens only below API 31; from 31 on the picker is launched
        // with no request. When permission is denied the callback does nothing.
        if (Build.VERSION.SDK_INT < 31) {
            if (StoragePermissionHelper.hasReadPermission(requireContext())) {
                filePickLauncher.launch("*/*")
            } else {
                StoragePermissionHelper.requestReadPermission(permissionLauncher)
            }
        } else {
            filePickLauncher.launch("*/*")
        }
    }

    private fun onGalleryResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK && activityResult.data != null) {
            val data = activityResult.data
            // An empty list is mapped to null, so nothing happens. Two or more paths go to the
            // image-to-PDF editor, and a single path is turned into a URI and handled like a
            // picked file.
            data?.getStringArrayListExtra("list_data")?.ifEmpty { null }?.let {
                if (it.size > 1) {
                    openImageToPdf(it)
                } else {
                    it.firstOrNull()?.toUri()?.let { it1 -> doResultPickFile(it1) }
                }
            }
        }
    }

    private fun openImageToPdf(listSelectedData: ArrayList<String>) {
        // Multiple images are handled only for CONVERT and IMAGE_TO_PDF; for any other tool a
        // multi-image selection is dropped.
        if (this.getToolType() == ToolType.CONVERT || getToolType() == ToolType.IMAGE_TO_PDF) {
            EditImageActivity.launch(
                this.editLauncher,
                requireContext(), TransitionData(
                    R.string.text_image_to_pdf,
                    listSelectedData,
                    true,
                    true
                )
            )
        }
    }

    private fun doResultPickFile(uri: Uri?) {
        if (uri == null) {
            return
        }
        setLoading(true)
        // The work is wrapped in a Single so that the copy runs on an IO thread and the result
        // comes back on the main thread. The disposable is added to compositeDisposable so that
        // onDestroyView can drop a pending copy.
        val disposable = Single.fromCallable {
            FileUtils.getConvertsCacheDir(requireContext())
            // A URI string that names an existing file is used as it is; otherwise its content is
            // copied into the cache.
            var file = File(uri.toString())
            if (!file.exists()) {
                // The picked URI is not a local path: copy its content into a local file
                val fileInfo = MediaInfoHelper.INSTANCE.getMediaInfo(requireContext(), uri)
                val newFile = if (fileInfo != null) {
                    var fileName = fileInfo.name ?: ""
                    // Adds the reported extension when the name has none. For example, name
                    // "report" with ext "pdf" becomes "report.pdf", while "report.pdf" is kept
                    // unchanged.
                    if (File(fileName).extension.isBlank()) {
                        fileName = fileName + '.' + (fileInfo.ext ?: "")
                    }
                    val createdFile = FileUtils.getConvertsCacheFile(requireContext(), fileName)
                    // The type check runs before any bytes are copied, so an unsupported file is
                    // never written to the cache.
                    if (!FileType.isSupported(getSupportedFormats(), createdFile.extension.lowercase())) {
                        throw IllegalArgumentException("Not support type")
                    }
                    FileUtils.writeStreamToFile(requireContext().contentResolver.openInputStream(uri), createdFile)
                    createdFile
                } else {
                    null
                }
                // This is a plain Exception, not an IllegalArgumentException, so a missing media
                // info only logs and clears loading, with no error dialog.
                file = newFile ?: throw Exception("doResultPickFile is null")
            }
            file
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setLoading(false)
                dispatchFile(it.absolutePath)
            }, {
                // Only the unsupported-type failure shows a dialog; every failure logs the stack
                // trace and turns loading off.
                if (it is IllegalArgumentException) {
                    showUnsupportedError()
                }
                it.printStackTrace()
                setLoading(false)
            })
        compositeDisposable.add(disposable)
    }

    private fun showUnsupportedError() {
        ConfirmDialog(requireContext()).apply {
            setTitle(R.string.text_error_title)
            // Prefers the tool's own error text and falls back to a generic unsupported-type
            // message when there is no tool type.
            setMessageRes(getToolType()?.errorRes ?: R.string.text_not_support_type_convert)
            setCancelVisible(false)
        }.show()
    }

    private fun openTypeAction(docType: DocumentType) {
        when (docType) {
            DocumentType.IMAGE -> {
                GalleryActivity.start(
                    galleryLauncher,
                    requireActivity(),
                    ArrayList(), getToolType() == ToolType.CONVERT || getToolType() == ToolType.IMAGE_TO_PDF
                )
            }

            else -> openFragment {
                // The boolean passed is true only for the PRINT tool. The chosen path comes back
                // through the callback and follows the same dispatch route as a picked file.
                SelectDocumentFileFragment.create(
                    docType,
                    getToolType() == ToolType.PRINT
                ) {
                    dispatchFile(it)
                }
            }
        }

    }

    private fun loadInitialAction() {
        if (initialDone) {
            return
        }
        val filePath = getConfig()?.filePath.orEmpty()
        val targetType = this.targetType
        // A configured file path takes priority over a target type. If neither is set, initialDone
        // stays false and the next call tries again.
        if (filePath.isNotBlank()) {
            dispatchFile(filePath)
            initialDone = true
        } else if (targetType != null) {
            openTypeAction(targetType)
            initialDone = true
        }
    }

    private var convertJob: Job? = null
    override fun onDestroyView() {
        // Cancels a lock check still in flight so that its callback cannot run after the view is
        // gone.
        convertJob?.cancel()
        convertJob = null
        compositeDisposable.clear()
        super.onDestroyView()
    }

    private fun dispatchFile(filePath: String) {
        // A blank path is ignored, which also covers the empty string that loadInitialAction
        // passes when there is no configured path.
        if (filePath.isBlank()) {
            return
        }
        checkFileProtect(filePath) {
            when (getToolType()) {
                ToolType.COMPRESS -> compressFile(filePath)
                ToolType.PRINT -> openPdfEditor(filePath)
                ToolType.WATERMARK -> openWatermark(filePath)
                ToolType.CONVERT -> convertFile(filePath)
                ToolType.SIGN -> openFragment {
                    SignPDFFragment.newInstance(filePath)
                }

                ToolType.IMAGE_TO_PDF -> convertToPdf(filePath)
                else -> Unit
            }
        }
    }

    private fun openPdfEditor(filePath: String) {
        n_2.q(requireActivity(), File(filePath)).t { }
    }

    private fun checkFileProtect(path: String, callback: () -> Unit) {
        // Only the latest request may continue: an earlier check still pending is cancelled, so
        // its callback never runs.
        convertJob?.cancel()
        // The job is tied to viewLifecycleOwner's scope, so the job also stops with the view.
        convertJob = viewLifecycleOwner.lifecycleScope.launchTask {
            val fileRecord = StorageRepository.getFile(path)
            val isProtect = LockChecker.isLocked(fileRecord?.file)
            // A locked file goes to the password screen, and the tool action in callback is not
            // run for it.
            if (isProtect) {
                withContext(Dispatchers.Main) {
                    showPasswordFile(path)
                }
            } else {
                withContext(Dispatchers.Main) {
                    callback()
                }
            }
        }
    }

    private fun compressFile(filePath: String) {
        val targetFile = File(filePath)
        // A file whose extension does not map to a FileType is dropped silently, with no message.
        val mType = FileType.fromExtension(targetFile.extension) ?: return
        val compressFile1 = mType.buildOutputFile(
            FileUtils.getConvertsDir(requireContext()),
            targetFile,
            "Optimize_files"
        )
        ExportDialog.Companion().show(
            requireContext(),
            null,
            getString(R.string.text_compress),
            null,
            false,
            compressFile1
        ) { resultFile, _ ->
            OutOfQuotaDialog.Companion().showIfOutOfQuota(this, this::showReward) { isRewarded ->
                if (isRewarded) {
                    openFragment {
                        ProcessCompressFileFragment.Companion().newInstance(filePath, resultFile.absolutePath)
                    }
                } else {
                    // Show an interstitial first, then open the result screen once it is closed
                    interstitialAd?.showAdWithCallback(requireActivity(), false, object : AdCloseListener {
                        override fun onAdClosed() {
                            openFragment {
                                ProcessCompressFileFragment.Companion().newInstance(filePath, resultFile.absolutePath)
                            }
                        }
                    })
                }
            }
        }
    }

    private fun convertToPdf(path: String) {
        openFragment {
            val pdf = FileType.PDF
            // The base file is named after the current epoch milliseconds, so conversions started
            // in different milliseconds get different output bases.
            ConvertMultipleImagesFragment.newInstance(
                listOf(path),
                pdf.buildOutputFile(
                    FileUtils.getConvertsDir(requireContext()),
                    File(System.currentTimeMillis().toString()),
                    "Convert"
                ).absolutePath,
                pdf
            )
        }
    }

    private fun convertFile(path: String) {
        val convertFile = File(path)
        ConvertFormatDialog.factory.show(
            requireContext(),
            convertFile,
            FileUtils.getFileIconTypeFor(requireContext(), convertFile)
        ) { format ->
            val targetFile = format.buildOutputFile(
                FileUtils.getConvertsDir(requireContext()),
                convertFile,
                "Convert"
            )
            ExportDialog.Companion().show(
                requireContext(),
                getString(R.string.format_convert_to, format.extension.uppercase()),
                getString(R.string.text_convert),
                getString(R.string.format_file_name, format.extension.uppercase()),
                format == FileType.PDF,
                targetFile
            ) { resultFile, fileName ->
                OutOfQuotaDialog.Companion().showIfOutOfQuota(this, this::showReward) {
                    openFragment {
                        ConvertFileFragment.newInstance(path, resultFile.absolutePath, format, fileName)
                    }
                }
            }
        }
    }

    private fun openWatermark(filePath: String) {
        // The chosen watermark type and the file path are passed on to the watermark screen.
        WatermarkTypeDialog.show(requireContext()) { type ->
            openFragment {
                WatermarkFileFragment.Companion().newInstance(filePath, type)
            }
        }
    }
}
