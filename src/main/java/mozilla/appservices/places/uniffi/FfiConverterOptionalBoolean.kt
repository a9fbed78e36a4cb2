/*
 * Encodes a nullable Boolean as a tag byte, 0 for null, followed by the value byte when present.
 * Example: null is 1 byte [0] and true is 2 bytes [1, 1].
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterOptionalBoolean: FfiConverterRustBuffer<kotlin.Boolean?> {
    override fun read(buf: ByteBuffer): kotlin.Boolean? =
        if (buf.get().toInt() == 0) null else FfiConverterBoolean.read(buf)

    override fun allocationSize(value: kotlin.Boolean?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterBoolean.allocationSize(value)

    override fun write(value: kotlin.Boolean?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterBoolean.write(value, buf)
        }
    }
}
