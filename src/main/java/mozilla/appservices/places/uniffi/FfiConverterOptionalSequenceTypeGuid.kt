/*
 * Nullable list of Guid strings: one tag byte, 0 for null or 1 before the list encoded by
 * FfiConverterSequenceTypeGuid. Its size is that list's size plus 1.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceTypeGuid: FfiConverterRustBuffer<List<Guid>?> {
    override fun read(buf: ByteBuffer): List<Guid>? =
        if (buf.get().toInt() == 0) null else FfiConverterSequenceTypeGuid.read(buf)

    override fun allocationSize(value: List<Guid>?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterSequenceTypeGuid.allocationSize(value)

    override fun write(value: List<Guid>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeGuid.write(value, buf)
        }
    }
}
