/*
 * A SqlInterruptHandle crosses the boundary as its native pointer; inside a buffer, the pointer's
 * address is stored as an 8-byte Long.
 */
package mozilla.appservices.places.uniffi

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeSqlInterruptHandle: FfiConverter<SqlInterruptHandle, Pointer > {
    /**
     * Each lower or write calls uniffiClonePointer, so each one gets a pointer from a separate
     * clone call.
     */
    override fun lower(value: SqlInterruptHandle): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): SqlInterruptHandle {
        return SqlInterruptHandle(value)
    }

    override fun read(buf: ByteBuffer): SqlInterruptHandle {
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: SqlInterruptHandle) = 8UL

    override fun write(value: SqlInterruptHandle, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
