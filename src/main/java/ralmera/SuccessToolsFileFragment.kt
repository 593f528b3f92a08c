/*
 * A fragment that shows a file a tool has just produced, with its name, path and format icon, and
 * lets the user open, share or rename it. initData reads the path from the arguments, records the
 * file in StorageRepository and fills the views. A rename records the change in the repository,
 * swaps the file field and refreshes the same views. setupBanner builds an AdManager tied to the
 * fragment lifecycle, and onDestroyView releases it.
 */
package ralmera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import app.ads2.AdViewOptions
import app.dialog2.RenameDialog
import app.files.KeyboardUtils
import app.files.FileUtils
import common.AdEventListener
import adtypes.BannerType
import com.google.android.material.appbar.MaterialToolbar
import app.base.ToolFragment
import admanager.AdManager
import java.io.File
import hooks.LifecycleHooks
import config.BannerAdConfig
import remoteconfig.RemoteConfig
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import filetype.FileType

class SuccessToolsFileFragment : ToolFragment() {
    /**
     * Each lazy lookup runs only once, and its result is kept even when it is null because no view
     * existed yet.
     */
    private val imageView: ImageView? by lazy {
        view?.findViewById(R.id.image)
    }
    private val filePathView: TextView? by lazy {
        view?.findViewById(R.id.tv_file_path)
    }
    private val fileNameView: TextView? by lazy {
        view?.findViewById(R.id.tv_file_name)
    }
    private val toolbar: MaterialToolbar? by lazy {
        view?.findViewById(R.id.toolbar)
    }

    /**
     * Replaced by initData before the UI shows it.
     */
    private var file: File = File("")
    /**
     * Needs the "format" argument that newInstance stores. If that value is missing, the cast
     * fails the first time the property is read.
     */
    private val format: FileType by lazy { arguments?.getSerializable("format") as FileType }
    /**
     * With a destination, the source is recorded as renamed to it. Without one, the source is
     * recorded as newly added.
     */
    private fun moveOrDeleteFile(srcFilePath: String, dstFilePath: String? = null) {
        if (dstFilePath != null) {
            StorageRepository.renamedFile(File(srcFilePath), File(dstFilePath))
        } else {
            StorageRepository.addedFile(File(srcFilePath))
        }
    }

    private fun renameFile() {
        RenameDialog(requireContext(), file.name).setListener(object : RenameDialog.RenameListener {
            override fun onRenamed(name: String) {
                // The repository entry and the file field switch to the sibling path right after
                // this call returns, so the UI shows the new name at once.
                FileUtils.renameFileAsync(requireContext(), file, name)
                val newFile = FileUtils.getSiblingFile(file, name)
                moveOrDeleteFile(file.absolutePath, newFile.absolutePath)
                file = newFile
                refreshUi()
            }

            // A null name is treated as empty. The name counts as available only when no sibling
            // file with that name exists.
            override fun isNameAvailable(name: String?): Boolean {
                return !FileUtils.getSiblingFile(file, name.orEmpty()).exists()
            }
        }).show()
    }
    private fun refreshUi() {
        fileNameView?.text = file.name
        filePathView?.text = file.absolutePath
        imageView?.setImageResource(format.iconRes())
    }
    override fun initData() {
        KeyboardUtils.setupWindow(requireActivity())
        file = File(arguments?.getString("filePath") ?: "")
        // Records the file as added each time initData runs.
        moveOrDeleteFile(file.absolutePath)
        refreshUi()
    }

    override fun getScreenName() = "SuccessToolsFileFragment"

    override fun handleBackPressed(): Boolean {
        // Finishes the whole host activity, and returning true marks the back press as consumed.
        requireActivity().finish()
        return true
    }

    override fun initView(view: View) {
        toolbar?.setNavigationOnClickListener{
            handleBackPressed()
        }

        view?.findViewById<View>(R.id.btn_open)?.setOnClickListener {
            FileUtils.openFileInViewer(requireActivity(), file, 0, false)
        }
        // Tapping the file name opens the rename dialog.
        view?.findViewById<View>(R.id.tv_file_name)?.setOnClickListener {
            renameFile()
        }
        view?.findViewById<View>(R.id.btn_share)?.setOnClickListener {
            FileUtils.shareFile(requireActivity(), file)
        }
    }

    private var adController: AdManager? = null

    override fun setupBanner() {
        super.setupBanner()
        // Created before the container check, so onDestroyView can release it even when no banner
        // is added.
        adController = AdManager(PremiumProvider, this.lifecycle)
        val lnBanner = view?.findViewById<ViewGroup>(R.id.ln_banner) ?: return
        val bannerConfig = BannerAdConfig().apply {
            // A remote-config flag picks a collapsible bottom banner or a plain one.
            bannerType =
                if (RemoteConfig.getBoolean("banner_config_tools_success")) BannerType.COLLAPSIBLE_BOTTOM
                else BannerType.BANNER
            // These returns leave setupBanner, so a missing context or activity adds no banner.
            setAdLoader(AdViewOptions.adViewOptions(context ?: return).build())
            setActivity(activity ?: return)
        }
        // A listener is attached only when showBanner returns a non-null result.
        adController?.showBanner(lnBanner, bannerConfig)?.let {
            adController?.setAdListener(it, BannerAdListener(lnBanner))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_success_tool_file, container, false)
    }

    companion object {
        /**
         * Stores the two argument keys that initData and format read.
         */
        fun newInstance(
            filePath: String,
            format: FileType
        ) = SuccessToolsFileFragment().apply {
            arguments = bundleOf(
                "filePath" to filePath,
                "format" to format
            )
        }
    }

    /**
     * Passed to AdManager as a predicate that returns whether ads may be shown.
     */
    private object PremiumProvider : () -> Boolean {
        override fun invoke(): Boolean {
            return LifecycleHooks.canShowAds()
        }
    }

    private class BannerAdListener(
        val lnBanner: ViewGroup
    ): AdEventListener {
        override fun invoke() {
            // The flag is read at every event, and the banner container is hidden only when the
            // flag is true.
            if (RemoteConfig.getBoolean("hide_banner_ad_when_click")) {
                lnBanner.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the ad controller together with the view.
        adController?.onDestroy()
    }
}
