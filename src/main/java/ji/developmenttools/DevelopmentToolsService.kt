package ji.developmenttools

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import app.pdf.task.BaseTool
import app.pdf.task.CompressTools
import app.pdf.task.ConvertTools
import app.pdf.task.FixTools
import app.pdf.task.MergeTask
import app.pdf.task.ConvertMultipleImagesTools
import app.pdf.task.GenerateThumbnailPdfTools
import app.pdf.task.ExportEditPdfContentTools
import app.pdf.task.ProtectPdfTask
import app.pdf.task.SaveEditPdfTask
import app.pdf.task.SignPdfTool
import app.pdf.task.SplitPdfTool
import app.pdf.task.UnlockPdfTool
import app.pdf.task.WatermarkTool
import callbacks.SplitCallback
import model.ProtectPdfRequest
import request.ExportPdfContentRequest
import model.SaveEditPdfRequest
import request.CompressRequest
import request.ConvertMultipleImagesRequest
import request.ConvertRequest
import request.FixRequest
import request.MergeRequest
import request.ToolRequest
import wl.SignRequest
import wl.SplitPdfRequest
import wl.SplitRequest
import wl.SplitStatus
import wl.UnlockRequest
import wl.WatermarkSettings

/**
 * The bound service that runs the PDF tools. Each run is kept under a key, so its screen can read
 * its status and error, run it again or release it; the tool for a key is picked by the request
 * the first time the key runs.
 */
class DevelopmentToolsService : Service() {
    private val binder = LocalBinder()
    private val tools = HashMap<String, BaseTool<*>>()

    inner class LocalBinder : Binder() {
        val service: DevelopmentToolsService get() = this@DevelopmentToolsService
    }

    override fun onBind(intent: Intent): IBinder = binder

    /** Runs [service], the request, with the tool kept under [tag]; [callback] hears the run. */
    @Suppress("UNCHECKED_CAST")
    fun runTool(tag: String, service: ToolRequest, callback: SplitCallback?) {
        val tool = tools[tag] ?: createTool(service)?.also { tools[tag] = it }
        if (tool == null) {
            callback?.onStatusChanged(SplitStatus.ERROR, IllegalArgumentException("No tool for ${service.javaClass.simpleName}"))
            return
        }
        tool.context = applicationContext
        tool.withListener(callback)
        (tool as BaseTool<ToolRequest>).execute(service)
    }

    private fun createTool(request: ToolRequest): BaseTool<*>? = when (request) {
        is ProtectPdfRequest -> ProtectPdfTask()
        is UnlockRequest -> UnlockPdfTool()
        is SplitRequest -> GenerateThumbnailPdfTools()
        is SplitPdfRequest -> SplitPdfTool()
        is SignRequest -> SignPdfTool()
        is SaveEditPdfRequest -> SaveEditPdfTask()
        is ExportPdfContentRequest -> ExportEditPdfContentTools()
        is ConvertMultipleImagesRequest -> ConvertMultipleImagesTools()
        is CompressRequest -> CompressTools()
        is ConvertRequest -> ConvertTools()
        is FixRequest -> FixTools()
        is MergeRequest -> MergeTask()
        is WatermarkSettings -> WatermarkTool()
        else -> null
    }

    fun getTool(tag: String): BaseTool<*>? = tools[tag]

    @Suppress("UNCHECKED_CAST")
    fun <T : BaseTool<*>> getOrPutTool(tag: String, tool: T): T = tools.getOrPut(tag) { tool } as T

    fun getStatus(tag: String): SplitStatus = tools[tag]?.getStatus() ?: SplitStatus.IDLE

    fun getError(tag: String): Exception? = tools[tag]?.getError()

    /** Stops the run under [tag] and forgets its tool. */
    fun release(tag: String) {
        tools.remove(tag)?.let {
            it.cancel()
            it.release()
        }
    }

    /** Stops every run and the service. */
    fun shutdown() {
        tools.keys.toList().forEach { release(it) }
        stopSelf()
    }

    override fun onDestroy() {
        tools.keys.toList().forEach { release(it) }
        super.onDestroy()
    }

    companion object {
        /** Binds [context] to the service; [onReady] gets it once connected. Unbind with the result. */
        fun bind(context: Context, onReady: (DevelopmentToolsService) -> Unit): ServiceConnection {
            val connection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                    (binder as? LocalBinder)?.let { onReady(it.service) }
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                }
            }
            context.bindService(Intent(context, DevelopmentToolsService::class.java), connection, Context.BIND_AUTO_CREATE)
            return connection
        }
    }
}
