/*
 * Serializes HistoryMetadata as nine fields written one after another into a ByteBuffer, each
 * through its own converter. read rebuilds the object by taking the fields back in the same
 * sequence. allocationSize adds up the per-field sizes so the caller can size the buffer before
 * write runs. The three methods are tied together only by this field order, so adding or moving a
 * field means changing all three together.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeHistoryMetadata: FfiConverterRustBuffer<HistoryMetadata> {
    override fun read(buf: ByteBuffer): HistoryMetadata {
        return HistoryMetadata(
            url = FfiConverterString.read(buf),
            title = FfiConverterOptionalString.read(buf),
            previewImageUrl = FfiConverterOptionalString.read(buf),
            createdAt = FfiConverterLong.read(buf),
            updatedAt = FfiConverterLong.read(buf),
            totalViewTime = FfiConverterInt.read(buf),
            searchTerm = FfiConverterOptionalString.read(buf),
            documentType = FfiConverterTypeDocumentType.read(buf),
            referrerUrl = FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: HistoryMetadata) = (
            FfiConverterString.allocationSize(value.url) +
            FfiConverterOptionalString.allocationSize(value.title) +
            FfiConverterOptionalString.allocationSize(value.previewImageUrl) +
            FfiConverterLong.allocationSize(value.createdAt) +
            FfiConverterLong.allocationSize(value.updatedAt) +
            FfiConverterInt.allocationSize(value.totalViewTime) +
            FfiConverterOptionalString.allocationSize(value.searchTerm) +
            FfiConverterTypeDocumentType.allocationSize(value.documentType) +
            FfiConverterOptionalString.allocationSize(value.referrerUrl)
    )

    /**
     * The write order must mirror read above, from url first to referrerUrl last.
     */
    override fun write(value: HistoryMetadata, buf: ByteBuffer) {
            FfiConverterString.write(value.url, buf)
            FfiConverterOptionalString.write(value.title, buf)
            FfiConverterOptionalString.write(value.previewImageUrl, buf)
            FfiConverterLong.write(value.createdAt, buf)
            FfiConverterLong.write(value.updatedAt, buf)
            FfiConverterInt.write(value.totalViewTime, buf)
            FfiConverterOptionalString.write(value.searchTerm, buf)
            FfiConverterTypeDocumentType.write(value.documentType, buf)
            FfiConverterOptionalString.write(value.referrerUrl, buf)
    }
}
