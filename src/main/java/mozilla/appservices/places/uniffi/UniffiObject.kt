package mozilla.appservices.places.uniffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

// Lifetime of a native object, counted as in PlacesConnection: destroy() releases the owner's
// reference once, each call holds one more while it runs, and the last one out frees the object.
abstract class UniffiObject(
    protected val pointer: Pointer?,
    free: (Pointer, UniffiRustCallStatus) -> Unit,
) : Disposable, AutoCloseable {
    protected val cleanable: UniffiCleaner.Cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer, free))

    private val wasDestroyed = AtomicBoolean(false)
    private val callCounter = AtomicLong(1)

    abstract fun uniffiClonePointer(): Pointer

    override fun destroy() {
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            return block(this.uniffiClonePointer())
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Holds only the pointer and the free function, never `this`.
    private class UniffiCleanAction(
        private val pointer: Pointer?,
        private val free: (Pointer, UniffiRustCallStatus) -> Unit,
    ) : Runnable {
        override fun run() {
            pointer?.let { ptr -> uniffiRustCall { status -> free(ptr, status) } }
        }
    }
}
