/*
 * Nullable Int: a tag byte 0 alone stands for null. Otherwise tag 1 is followed by 4 value bytes,
 * 5 bytes in total. Reading treats any nonzero tag as present.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterOptionalInt: FfiConverterRustBuffer<kotlin.Int?> {
    override fun read(buf: ByteBuffer): kotlin.Int? =
        if (buf.get().toInt() == 0) null else FfiConverterInt.read(buf)

    override fun allocationSize(value: kotlin.Int?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterInt.allocationSize(value)

    override fun write(value: kotlin.Int?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterInt.write(value, buf)
        }
    }
}
