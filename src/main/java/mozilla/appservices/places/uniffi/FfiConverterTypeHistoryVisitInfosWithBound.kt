/*
 * Serializes a page of history visits, written as a sequence, together with two Long values named
 * bound and offset. The sequence converter handles each HistoryVisitInfo in turn.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeHistoryVisitInfosWithBound: FfiConverterRustBuffer<HistoryVisitInfosWithBound> {
    override fun read(buf: ByteBuffer): HistoryVisitInfosWithBound {
        // Both trailing Longs have the same encoding, so bound must be read before offset to match
        // write. Otherwise the two values are swapped without any error.
        return HistoryVisitInfosWithBound(
            FfiConverterSequenceTypeHistoryVisitInfo.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    /**
     * The size depends on how many visits the sequence holds, plus the two fixed-size Longs.
     */
    override fun allocationSize(value: HistoryVisitInfosWithBound) = (
            FfiConverterSequenceTypeHistoryVisitInfo.allocationSize(value.infos) +
            FfiConverterLong.allocationSize(value.bound) +
            FfiConverterLong.allocationSize(value.offset)
    )

    override fun write(value: HistoryVisitInfosWithBound, buf: ByteBuffer) {
        FfiConverterSequenceTypeHistoryVisitInfo.write(value.infos, buf)
        FfiConverterLong.write(value.bound, buf)
        FfiConverterLong.write(value.offset, buf)
    }
}
