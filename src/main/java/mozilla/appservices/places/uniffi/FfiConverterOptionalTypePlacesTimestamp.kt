/*
 * Nullable PlacesTimestamp written through FfiConverterLong. Null takes 1 byte (tag 0); a value
 * takes tag 1 and 8 bytes, 9 in all. Any nonzero tag reads as present.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterOptionalTypePlacesTimestamp: FfiConverterRustBuffer<PlacesTimestamp?> {
    override fun read(buf: ByteBuffer): PlacesTimestamp? =
        if (buf.get().toInt() == 0) null else FfiConverterLong.read(buf)

    override fun allocationSize(value: PlacesTimestamp?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterLong.allocationSize(value)

    override fun write(value: PlacesTimestamp?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterLong.write(value, buf)
        }
    }
}
