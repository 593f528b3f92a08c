/*
 * Converts a list of image URI strings into one output file of the chosen FileType as a
 * ProcessToolsFragment step. The factory stores the URIs, target path and format in the arguments
 * bundle, and lazy properties read them back when createTask builds the
 * ConvertMultipleImagesRequest. isDirectResult controls both exits: quitting either finishes the
 * activity or defers to the base class, and completion either returns the target path or opens
 * SuccessToolsFileFragment.
 */
package app.pdf.process

import androidx.core.os.bundleOf
import java.io.File
import filetype.FileType
import ralmera.SuccessToolsFileFragment
import request.ConvertMultipleImagesRequest

class ConvertMultipleImagesFragment : ProcessToolsFragment() {

    private val imageUris: List<String> by lazy {
        // A missing "data" entry gives an empty list, which is passed to the request unchanged.
        arguments?.getStringArrayList("data") ?: emptyList()
    }

    private val toFile: File by lazy {
        File(arguments?.getString("toFilePath") ?: "")
    }

    private val format: FileType by lazy {
        arguments?.getSerializable("format") as FileType
    }

    override fun onQuit() {
        if (isDirectResult()) {
            requireActivity().finish()
            return
        }
        super.onQuit()
    }

    override fun createTask(): ConvertMultipleImagesRequest {
        return ConvertMultipleImagesRequest(
            imageUris = imageUris,
            toPath = toFile.absolutePath,
            type = format
        )
    }

    override fun onTaskFinished() {
        if (isDirectResult()) {
            finishWithResult(toFile.absolutePath)
        } else openFragment {
            SuccessToolsFileFragment.newInstance(toFile.absolutePath, format)
        }
    }

    override fun getToolName() = "convert_multiple_images"

    override fun getScreenName() = "ProcessConvertMultipleImagesFileFragment"

    companion object Factory {
        fun newInstance(
            imageUrisString: List<String>,
            toFilePath: String,
            format: FileType
        ): ConvertMultipleImagesFragment {
            return ConvertMultipleImagesFragment().apply {
                arguments = bundleOf(
                    "data" to ArrayList(imageUrisString),
                    "toFilePath" to toFilePath,
                    "format" to format
                )
            }
        }
    }

}
