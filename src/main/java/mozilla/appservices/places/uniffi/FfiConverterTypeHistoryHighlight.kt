/*
 * Serializes HistoryHighlight field by field in a fixed order: score, placeId, url, title,
 * previewImageUrl. read, allocationSize and write must list the fields in that same order. The
 * buffer holds only values, not field names, so any mismatch shifts every later field.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeHistoryHighlight: FfiConverterRustBuffer<HistoryHighlight> {
    override fun read(buf: ByteBuffer): HistoryHighlight {
        return HistoryHighlight(
            score = FfiConverterDouble.read(buf),
            placeId = FfiConverterInt.read(buf),
            url = FfiConverterString.read(buf),
            title = FfiConverterOptionalString.read(buf),
            previewImageUrl = FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Adds up each field's encoded size, so the buffer allocated for write fits the whole record.
     */
    override fun allocationSize(value: HistoryHighlight) = (
            FfiConverterDouble.allocationSize(value.score) +
            FfiConverterInt.allocationSize(value.placeId) +
            FfiConverterString.allocationSize(value.url) +
            FfiConverterOptionalString.allocationSize(value.title) +
            FfiConverterOptionalString.allocationSize(value.previewImageUrl)
    )

    override fun write(value: HistoryHighlight, buf: ByteBuffer) {
            FfiConverterDouble.write(value.score, buf)
            FfiConverterInt.write(value.placeId, buf)
            FfiConverterString.write(value.url, buf)
            FfiConverterOptionalString.write(value.title, buf)
            FfiConverterOptionalString.write(value.previewImageUrl, buf)
    }
}
