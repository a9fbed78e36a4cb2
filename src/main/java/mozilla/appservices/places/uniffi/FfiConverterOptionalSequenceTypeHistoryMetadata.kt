/*
 * Nullable list of HistoryMetadata, the type of Dummy's field. A tag byte of 0 means null;
 * otherwise tag 1 is followed by FfiConverterSequenceTypeHistoryMetadata's encoding, and
 * allocationSize adds 1 for the tag.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceTypeHistoryMetadata: FfiConverterRustBuffer<List<HistoryMetadata>?> {
    override fun read(buf: ByteBuffer): List<HistoryMetadata>? =
        if (buf.get().toInt() == 0) null else FfiConverterSequenceTypeHistoryMetadata.read(buf)

    override fun allocationSize(value: List<HistoryMetadata>?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterSequenceTypeHistoryMetadata.allocationSize(value)

    override fun write(value: List<HistoryMetadata>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeHistoryMetadata.write(value, buf)
        }
    }
}
