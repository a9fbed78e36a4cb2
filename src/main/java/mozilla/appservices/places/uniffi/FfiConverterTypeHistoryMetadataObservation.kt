/*
 * Serializes HistoryMetadataObservation, whose fields after url all go through optional
 * converters. Reading, sizing and writing follow one shared order: url, referrerUrl, searchTerm,
 * viewTime, documentType, title.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeHistoryMetadataObservation: FfiConverterRustBuffer<HistoryMetadataObservation> {
    override fun read(buf: ByteBuffer): HistoryMetadataObservation {
        return HistoryMetadataObservation(
            url = FfiConverterString.read(buf),
            referrerUrl = FfiConverterOptionalString.read(buf),
            searchTerm = FfiConverterOptionalString.read(buf),
            viewTime = FfiConverterOptionalInt.read(buf),
            documentType = FfiConverterOptionalTypeDocumentType.read(buf),
            title = FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Sizes each field with the same converter that writes it, which keeps the total equal to the
     * bytes write emits.
     */
    override fun allocationSize(value: HistoryMetadataObservation) = (
            FfiConverterString.allocationSize(value.url) +
            FfiConverterOptionalString.allocationSize(value.referrerUrl) +
            FfiConverterOptionalString.allocationSize(value.searchTerm) +
            FfiConverterOptionalInt.allocationSize(value.viewTime) +
            FfiConverterOptionalTypeDocumentType.allocationSize(value.documentType) +
            FfiConverterOptionalString.allocationSize(value.title)
    )

    override fun write(value: HistoryMetadataObservation, buf: ByteBuffer) {
            FfiConverterString.write(value.url, buf)
            FfiConverterOptionalString.write(value.referrerUrl, buf)
            FfiConverterOptionalString.write(value.searchTerm, buf)
            // viewTime is an optional int here, whereas totalViewTime in HistoryMetadata is a
            // required Int.
            FfiConverterOptionalInt.write(value.viewTime, buf)
            FfiConverterOptionalTypeDocumentType.write(value.documentType, buf)
            FfiConverterOptionalString.write(value.title, buf)
    }
}
