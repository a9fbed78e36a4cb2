/*
 * Maps ConnectionType to and from a 4-byte int in a ByteBuffer: write stores the ordinal plus one,
 * and read subtracts one to index values().
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeConnectionType: FfiConverterRustBuffer<ConnectionType> {
    override fun read(buf: ByteBuffer): ConnectionType {
        return try {
            // A stored 0, or any number above the constant count, falls outside values() and is
            // rethrown as a RuntimeException.
            ConnectionType.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: ConnectionType) = 4UL

    override fun write(value: ConnectionType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
