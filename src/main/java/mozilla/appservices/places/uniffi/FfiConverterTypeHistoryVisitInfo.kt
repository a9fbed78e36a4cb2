/*
 * Encodes a HistoryVisitInfo field by field, delegating each field to its type's converter. The
 * wire layout is simply the fields in declaration order. read consumes them from the buffer's
 * current position in exactly the sequence write produces.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeHistoryVisitInfo: FfiConverterRustBuffer<HistoryVisitInfo> {
    override fun read(buf: ByteBuffer): HistoryVisitInfo {
        // The two Boolean reads are told apart only by position: the first becomes isHidden and
        // the last becomes isRemote. Swapping the order here or in write would silently exchange
        // them.
        return HistoryVisitInfo(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterTypeVisitType.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalTypeUrl.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Sums the variable-length sizes of the url, the optional title and the optional
     * previewImageUrl with the fixed-size fields, so the buffer is large enough for write.
     */
    override fun allocationSize(value: HistoryVisitInfo) = (
            FfiConverterString.allocationSize(value.url) +
            FfiConverterOptionalString.allocationSize(value.title) +
            FfiConverterLong.allocationSize(value.timestamp) +
            FfiConverterTypeVisitType.allocationSize(value.visitType) +
            FfiConverterBoolean.allocationSize(value.isHidden) +
            FfiConverterOptionalTypeUrl.allocationSize(value.previewImageUrl) +
            FfiConverterBoolean.allocationSize(value.isRemote)
    )

    /**
     * The order must mirror read exactly, since nothing in the buffer labels the fields.
     */
    override fun write(value: HistoryVisitInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.url, buf)
        FfiConverterOptionalString.write(value.title, buf)
        FfiConverterLong.write(value.timestamp, buf)
        FfiConverterTypeVisitType.write(value.visitType, buf)
        FfiConverterBoolean.write(value.isHidden, buf)
        FfiConverterOptionalTypeUrl.write(value.previewImageUrl, buf)
        FfiConverterBoolean.write(value.isRemote, buf)
    }
}
