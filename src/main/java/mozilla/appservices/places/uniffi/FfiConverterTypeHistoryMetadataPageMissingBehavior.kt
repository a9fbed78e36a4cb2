/*
 * Converts HistoryMetadataPageMissingBehavior to and from a 4-byte integer in a ByteBuffer. The
 * enum's declaration order defines the encoding, so reordering its variants changes what both
 * sides decode.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeHistoryMetadataPageMissingBehavior: FfiConverterRustBuffer<HistoryMetadataPageMissingBehavior> {
    override fun read(buf: ByteBuffer): HistoryMetadataPageMissingBehavior {
        // Enum variants are encoded as 1-based ordinals.
        return try {
            // A stored 1 maps to values()[0]. Zero, negatives or values above the variant count
            // give an index out of range, which is rethrown as a RuntimeException.
            HistoryMetadataPageMissingBehavior.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: HistoryMetadataPageMissingBehavior) = 4UL

    override fun write(value: HistoryMetadataPageMissingBehavior, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
