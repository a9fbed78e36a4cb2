/*
 * Converts an options record holding a single field, so its encoding is exactly that field's
 * encoding and adds no header bytes.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeNoteHistoryMetadataObservationOptions: FfiConverterRustBuffer<NoteHistoryMetadataObservationOptions> {
    override fun read(buf: ByteBuffer): NoteHistoryMetadataObservationOptions {
        return NoteHistoryMetadataObservationOptions(
            FfiConverterTypeHistoryMetadataPageMissingBehavior.read(buf),
        )
    }

    /**
     * The size equals the field's size, with nothing added.
     */
    override fun allocationSize(value: NoteHistoryMetadataObservationOptions): ULong {
        return (
            FfiConverterTypeHistoryMetadataPageMissingBehavior.allocationSize(value.`ifPageMissing`)
        )
    }

    override fun write(value: NoteHistoryMetadataObservationOptions, buf: ByteBuffer) {
            FfiConverterTypeHistoryMetadataPageMissingBehavior.write(value.`ifPageMissing`, buf)
    }
}
