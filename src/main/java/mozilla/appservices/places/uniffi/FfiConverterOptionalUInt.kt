/*
 * Nullable UInt: tag 0 alone for null. Otherwise tag 1 is followed by the 4 bytes of the value's
 * bit pattern as an Int, 5 bytes when set.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterOptionalUInt: FfiConverterRustBuffer<kotlin.UInt?> {
    override fun read(buf: ByteBuffer): kotlin.UInt? =
        if (buf.get().toInt() == 0) null else FfiConverterUInt.read(buf)

    override fun allocationSize(value: kotlin.UInt?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterUInt.allocationSize(value)

    override fun write(value: kotlin.UInt?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterUInt.write(value, buf)
        }
    }
}
