/*
 * Passes a PlacesConnection object across the native boundary as a JNA Pointer. lower and lift
 * convert between the object and the pointer, and read and write store the pointer's address in a
 * buffer as an 8-byte long.
 */
package mozilla.appservices.places.uniffi

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypePlacesConnection: FfiConverter<PlacesConnection, Pointer > {
    override fun lower(value: PlacesConnection): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): PlacesConnection {
        return PlacesConnection(value)
    }

    override fun read(buf: ByteBuffer): PlacesConnection {
        // Pointers are serialized as 8-byte values.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Always 8 bytes, matching the long that write emits and read consumes.
     */
    override fun allocationSize(value: PlacesConnection) = 8UL

    override fun write(value: PlacesConnection, buf: ByteBuffer) {
        // Pointers are serialized as 8-byte values.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
