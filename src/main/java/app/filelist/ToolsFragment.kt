/*
 * The tools tab of the home screen. Each tool button id is paired with a ToolType and opens
 * DevelopmentToolsActivity for that type. OCR asks the hosting MainActivity for the camera
 * permission in OCR mode, the two scanner buttons open QRCodeActivity with different arguments,
 * and the recycle bin opens TrashActivity.
 */
package app.filelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.items.ScanMode
import app.tools.ToolType
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity
import pdfreader.pdfviewer.tool.docreader.screens.activities.QRCodeActivity
import pdfreader.pdfviewer.tool.docreader.screens.activities.TrashActivity
import pdfreader.pdfviewer.tool.docreader.screens.tools.DevelopmentToolsActivity

/** The TOOLS tab of the home screen: one entry per tool, OCR (the camera in OCR mode), the QR code and barcode scanners, and the recycle bin. */
class ToolsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tools, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Adding a tool needs both a view with that id in fragment_tools and an entry here.
        val tools = mapOf(
            R.id.tool_convert to ToolType.CONVERT,
            R.id.tool_image_to_pdf to ToolType.IMAGE_TO_PDF,
            R.id.tool_merge to ToolType.MERGE,
            R.id.tool_split to ToolType.SPLIT,
            R.id.tool_compress to ToolType.COMPRESS,
            R.id.tool_protect to ToolType.PROTECT_PDF,
            R.id.tool_unlock to ToolType.UNPROTECT_PDF,
            R.id.tool_sign to ToolType.SIGN,
            R.id.tool_watermark to ToolType.WATERMARK,
        )
        for ((id, type) in tools) {
            // The !! throws when fragment_tools lacks one of the ids, so the layout and this map
            // must match.
            view.findViewById<View>(id)!!.setOnClickListener { DevelopmentToolsActivity.launch(requireContext(), type) }
        }
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MainActivity.
        view.findViewById<View>(R.id.tool_ocr)!!.setOnClickListener { (requireActivity() as MainActivity).requestCameraPermission(ScanMode.OCR) }
        // The QR entry passes 1 and the barcode entry passes 2 to the same activity.
        view.findViewById<View>(R.id.tool_scan_qr)!!.setOnClickListener { QRCodeActivity.companion.start(requireContext(), 1) }
        view.findViewById<View>(R.id.tool_scan_bar_code)!!.setOnClickListener { QRCodeActivity.companion.start(requireContext(), 2) }
        view.findViewById<View>(R.id.tool_recycle_bin)!!.setOnClickListener { TrashActivity.start(requireContext()) }
    }
}
