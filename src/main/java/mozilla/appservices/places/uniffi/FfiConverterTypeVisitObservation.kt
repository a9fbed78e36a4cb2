/*
 * Serializes a VisitObservation, the input the example passes to applyObservation, as six fields
 * in a fixed order. A required url string comes first, then five nullable fields that each begin
 * with a tag byte. read, write and allocationSize must list the fields in the same order, since
 * nothing in the bytes names a field.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeVisitObservation: FfiConverterRustBuffer<VisitObservation> {
    override fun read(buf: ByteBuffer): VisitObservation {
        return VisitObservation(
            url = FfiConverterString.read(buf),
            title = FfiConverterOptionalString.read(buf),
            visitType = FfiConverterOptionalTypeVisitType.read(buf),
            at = FfiConverterOptionalTypePlacesTimestamp.read(buf),
            isRemote = FfiConverterOptionalBoolean.read(buf),
            previewImageUrl = FfiConverterOptionalTypeUrl.read(buf),
        )
    }

    override fun allocationSize(value: VisitObservation) = (
            FfiConverterString.allocationSize(value.url) +
            FfiConverterOptionalString.allocationSize(value.title) +
            FfiConverterOptionalTypeVisitType.allocationSize(value.visitType) +
            FfiConverterOptionalTypePlacesTimestamp.allocationSize(value.at) +
            FfiConverterOptionalBoolean.allocationSize(value.isRemote) +
            FfiConverterOptionalTypeUrl.allocationSize(value.previewImageUrl)
    )

    override fun write(value: VisitObservation, buf: ByteBuffer) {
        FfiConverterString.write(value.url, buf)
        FfiConverterOptionalString.write(value.title, buf)
        FfiConverterOptionalTypeVisitType.write(value.visitType, buf)
        FfiConverterOptionalTypePlacesTimestamp.write(value.at, buf)
        FfiConverterOptionalBoolean.write(value.isRemote, buf)
        FfiConverterOptionalTypeUrl.write(value.previewImageUrl, buf)
    }
}
