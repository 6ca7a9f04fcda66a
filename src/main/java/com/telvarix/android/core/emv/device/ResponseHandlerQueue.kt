package com.telvarix.android.core.emv.device

/**
 * FIFO of [ResponseHandler]s, one per solicited command written. [onLeak] is told the size and
 * labels when the queue grows past [LEAK_THRESHOLD].
 */
class ResponseHandlerQueue(
    private val onLeak: (size: Int, labels: List<String>) -> Unit
) {
    private val handlers = ArrayDeque<ResponseHandler>()

    val size: Int
        @Synchronized get() = handlers.size

    @Synchronized
    fun enqueue(handler: ResponseHandler) {
        handlers.addLast(handler)
        if (handlers.size > LEAK_THRESHOLD) onLeak(handlers.size, handlers.map { it.label })
    }

    @Synchronized
    fun dequeue(): ResponseHandler? = handlers.removeFirstOrNull()

    @Synchronized
    fun peek(): ResponseHandler? = handlers.firstOrNull()

    @Synchronized
    fun cancelAll() {
        handlers.forEach { it.cancel() }
        handlers.clear()
    }

    companion object {
        private const val LEAK_THRESHOLD = 32
    }
}
