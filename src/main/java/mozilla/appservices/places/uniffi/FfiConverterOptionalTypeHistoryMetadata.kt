/*
 * Nullable HistoryMetadata: tag 0 for null, or tag 1 followed by the record as
 * FfiConverterTypeHistoryMetadata writes it. allocationSize must not fall below the bytes write
 * produces, since lowerIntoRustBuffer allocates from it.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeHistoryMetadata: FfiConverterRustBuffer<HistoryMetadata?> {
    override fun read(buf: ByteBuffer): HistoryMetadata? =
        if (buf.get().toInt() == 0) null else FfiConverterTypeHistoryMetadata.read(buf)

    override fun allocationSize(value: HistoryMetadata?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeHistoryMetadata.allocationSize(value)

    override fun write(value: HistoryMetadata?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeHistoryMetadata.write(value, buf)
        }
    }
}
