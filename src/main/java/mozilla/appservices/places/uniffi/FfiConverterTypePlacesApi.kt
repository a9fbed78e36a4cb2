/*
 * Passes a PlacesApi object across the native boundary as a JNA Pointer. lower and lift convert to
 * and from that pointer, while read and write embed it in a buffer as an 8-byte long.
 */
package mozilla.appservices.places.uniffi

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypePlacesApi: FfiConverter<PlacesApi, Pointer > {
    override fun lower(value: PlacesApi): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): PlacesApi {
        return PlacesApi(value)
    }

    override fun read(buf: ByteBuffer): PlacesApi {
        // Pointers are serialized as 8-byte values.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * The size is a fixed 8 bytes for any value, matching getLong and putLong.
     */
    override fun allocationSize(value: PlacesApi) = 8UL

    override fun write(value: PlacesApi, buf: ByteBuffer) {
        // Pointers are serialized as 8-byte values.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
