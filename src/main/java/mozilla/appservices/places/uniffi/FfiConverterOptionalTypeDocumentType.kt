/*
 * Nullable DocumentType, the form HistoryMetadataObservation's documentType needs. It writes tag 0
 * for null, otherwise tag 1 plus FfiConverterTypeDocumentType's encoding, sized as that encoding
 * plus one byte.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeDocumentType: FfiConverterRustBuffer<DocumentType?> {
    override fun read(buf: ByteBuffer): DocumentType? =
        if (buf.get().toInt() == 0) null else FfiConverterTypeDocumentType.read(buf)

    override fun allocationSize(value: DocumentType?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeDocumentType.allocationSize(value)

    override fun write(value: DocumentType?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeDocumentType.write(value, buf)
        }
    }
}
