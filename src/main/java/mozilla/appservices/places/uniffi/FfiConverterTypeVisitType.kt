/*
 * Encodes VisitType as a 4-byte Int equal to its ordinal plus one, so the first constant is 1.
 * Reading subtracts one and turns out-of-range codes, including 0, into a RuntimeException.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeVisitType: FfiConverterRustBuffer<VisitType> {
    override fun read(buf: ByteBuffer): VisitType {
        return try {
            VisitType.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: VisitType) = 4UL

    override fun write(value: VisitType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
