/*
 * Serializes Dummy as its single md field. Reading, sizing and writing all go to the optional
 * HistoryMetadata sequence converter, so the byte count matches what write emits.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeDummy: FfiConverterRustBuffer<Dummy> {
    override fun read(buf: ByteBuffer): Dummy {
        return Dummy(
            md = FfiConverterOptionalSequenceTypeHistoryMetadata.read(buf),
        )
    }

    override fun allocationSize(value: Dummy) = (
            FfiConverterOptionalSequenceTypeHistoryMetadata.allocationSize(value.md)
    )

    override fun write(value: Dummy, buf: ByteBuffer) {
            FfiConverterOptionalSequenceTypeHistoryMetadata.write(value.md, buf)
    }
}
