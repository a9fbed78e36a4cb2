/*
 * Nullable Guid. Guid is an alias of String, so FfiConverterString writes the present case as a
 * 4-byte length and UTF-8 bytes after tag 1.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeGuid: FfiConverterRustBuffer<Guid?> {
    override fun read(buf: ByteBuffer): Guid? =
        if (buf.get().toInt() == 0) null else FfiConverterString.read(buf)

    override fun allocationSize(value: Guid?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterString.allocationSize(value)

    override fun write(value: Guid?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterString.write(value, buf)
        }
    }
}
