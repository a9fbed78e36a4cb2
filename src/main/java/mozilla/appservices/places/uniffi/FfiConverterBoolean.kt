/*
 * Maps Boolean to one byte, with true as 1 and false as 0. On reading, any nonzero byte counts as
 * true. It takes 1 byte in a buffer.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterBoolean: FfiConverter<kotlin.Boolean, kotlin.Byte> {
    override fun lift(value: kotlin.Byte): kotlin.Boolean = value.toInt() != 0

    override fun lower(value: kotlin.Boolean): kotlin.Byte = if (value) 1.toByte() else 0.toByte()

    override fun read(buf: ByteBuffer): kotlin.Boolean = lift(buf.get())

    override fun allocationSize(value: kotlin.Boolean) = 1UL

    override fun write(value: kotlin.Boolean, buf: ByteBuffer) {
        buf.put(lower(value))
    }
}
