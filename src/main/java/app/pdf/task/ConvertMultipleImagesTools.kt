/*
 * Builds a PDF on the device from a list of images inside a launched coroutine, adding one page
 * per image, sized to the bitmap. It then applies the request options and saves the document to
 * toPath. Images that cannot be read, that throw, or that have no size are skipped, so the PDF can
 * have fewer pages than there are inputs. Progress jumps from 0 to 100 with nothing in between,
 * and the launched Job is stored so cancel can stop it.
 */
package app.pdf.task

import android.content.Context
import android.graphics.Bitmap
import request.ConvertMultipleImagesRequest
import wl.SplitStatus
import app.pdf.util.BitmapLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import kotlinx.coroutines.Job
import java.io.File
import vl.TaskLauncher

class ConvertMultipleImagesTools : BaseTool<ConvertMultipleImagesRequest>() {
	private var job: Job? = null

	override fun cancel() {
		super.cancel()
		try {
			job?.let { launcher ->
				launcher.cancel()
			}
			job = null
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun execute(request: ConvertMultipleImagesRequest) = TaskLauncher.launch {
		setStatus(SplitStatus.CREATE)
		setProgress(0f)

		try {
			// 将图片逐页写入 PDF，无法读取的图片跳过
			setStatus(SplitStatus.WAIT)
			val pdf = PDDocument()
			try {
			request.imageUris.forEach { file ->
				val bmp: Bitmap = try {
					// Without a context the whole coroutine returns before saving and sets neither
					// FINISH nor ERROR, though the finally block still closes the document.
					val context: Context = this@ConvertMultipleImagesTools.context ?: return@launch
					BitmapLoader.load(context, file) ?: return@forEach
				} catch (e: Exception) {
					return@forEach
				}
				if (bmp.width <= 0 || bmp.height <= 0) return@forEach
				val page = PDPage(PDRectangle(bmp.width.toFloat(), bmp.height.toFloat()))
				pdf.addPage(page)
				val image = LosslessFactory.createFromImage(pdf, bmp)
				// Drawing at the origin with no size uses the image's pixel size, so an 800x600
				// bitmap fills its 800x600 page exactly.
				PDPageContentStream(pdf, page).use {
					it.drawImage(image, 0f, 0f)
				}
			}
			applyOptions(pdf, request.options)
			pdf.save(File(request.toPath))
			} finally {
				pdf.close()
			}
			setProgress(100f)
			setStatus(SplitStatus.FINISH)
		} catch (e: Exception) {
			e.printStackTrace()
			setStatus(SplitStatus.ERROR)
		}
	}.also { job = it }
}
