/*
 * Long crosses unchanged and takes 8 bytes in a buffer; the optional PlacesTimestamp converter
 * reuses it.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterLong: FfiConverter<kotlin.Long, kotlin.Long> {
    override fun lift(value: kotlin.Long): kotlin.Long = value

    override fun lower(value: kotlin.Long): kotlin.Long = value

    override fun read(buf: ByteBuffer): kotlin.Long = buf.getLong()

    override fun allocationSize(value: kotlin.Long) = 8UL

    override fun write(value: kotlin.Long, buf: ByteBuffer) {
        buf.putLong(value)
    }
}
