/*
 * Forwards each value to a wrapped collector while running inside a given coroutine context
 * without dispatching; the file-level suppression lets it call internal kotlinx.coroutines
 * helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements

// Emits each value into the collector within the given context, without dispatching.
public class UndispatchedEmitter<T>(private val collector: FlowCollector<T>, private val context: CoroutineContext) : FlowCollector<T> {

    /**
     * Computed once from the context and reused by every emit, so it is not recomputed for each
     * value.
     */
    private val contextState: Any = threadContextElements(context)

    private val collectBlock: suspend (T) -> Unit = {
        collector.emit(it)
    }

    override suspend fun emit(value: T) {
        withContextUndispatched(context, value, contextState, collectBlock)
    }
}
