/*
 * Encodes HistoryHighlightWeights as two doubles, viewTime then frequency, and reads them back in
 * the same order.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeHistoryHighlightWeights: FfiConverterRustBuffer<HistoryHighlightWeights> {
    /**
     * Swapping these two reads would silently exchange the weights, because both fields are
     * doubles and nothing in the bytes tells them apart.
     */
    override fun read(buf: ByteBuffer): HistoryHighlightWeights {
        return HistoryHighlightWeights(
            viewTime = FfiConverterDouble.read(buf),
            frequency = FfiConverterDouble.read(buf),
        )
    }

    override fun allocationSize(value: HistoryHighlightWeights) = (
            FfiConverterDouble.allocationSize(value.viewTime) +
            FfiConverterDouble.allocationSize(value.frequency)
    )

    override fun write(value: HistoryHighlightWeights, buf: ByteBuffer) {
            FfiConverterDouble.write(value.viewTime, buf)
            FfiConverterDouble.write(value.frequency, buf)
    }
}
