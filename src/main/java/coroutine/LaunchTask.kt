package coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs [block] in this scope on the IO dispatcher, e.g. a file check a screen waits for. */
fun CoroutineScope.launchTask(block: suspend CoroutineScope.() -> Unit): Job =
    launch(Dispatchers.IO, block = block)
