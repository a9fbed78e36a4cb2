/*
 * Nullable VisitType: tag 0 for null, otherwise tag 1 and then a 4-byte code from
 * FfiConverterTypeVisitType, so 5 bytes when set. VisitObservation's visitType is encoded this
 * way.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeVisitType: FfiConverterRustBuffer<VisitType?> {
    override fun read(buf: ByteBuffer): VisitType? =
        if (buf.get().toInt() == 0) null else FfiConverterTypeVisitType.read(buf)

    override fun allocationSize(value: VisitType?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeVisitType.allocationSize(value)

    override fun write(value: VisitType?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeVisitType.write(value, buf)
        }
    }
}
