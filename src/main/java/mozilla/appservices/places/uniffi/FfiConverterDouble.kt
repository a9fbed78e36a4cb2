/*
 * Double passes through lift and lower unchanged and occupies 8 bytes in a buffer, read and
 * written with the ByteBuffer's current byte order.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterDouble: FfiConverter<kotlin.Double, kotlin.Double> {
    override fun lift(value: kotlin.Double): kotlin.Double = value

    override fun lower(value: kotlin.Double): kotlin.Double = value

    override fun read(buf: ByteBuffer): kotlin.Double = buf.getDouble()

    override fun allocationSize(value: kotlin.Double) = 8UL

    override fun write(value: kotlin.Double, buf: ByteBuffer) {
        buf.putDouble(value)
    }
}
