/*
 * Converts FrecencyThresholdOption through a 4-byte int: write emits the ordinal plus one, and
 * read indexes values() with the int minus one.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeFrecencyThresholdOption: FfiConverterRustBuffer<FrecencyThresholdOption> {
    override fun read(buf: ByteBuffer): FrecencyThresholdOption {
        return try {
            FrecencyThresholdOption.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    /**
     * Fixed at 4 bytes because write emits exactly one int.
     */
    override fun allocationSize(value: FrecencyThresholdOption) = 4UL

    override fun write(value: FrecencyThresholdOption, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
