/*
 * ULong crosses as a Long with the same 64 bits, so ULong.MAX_VALUE travels as -1. Buffers hold it
 * in 8 bytes.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterULong: FfiConverter<kotlin.ULong, kotlin.Long> {
    override fun lift(value: kotlin.Long): kotlin.ULong = value.toULong()

    override fun lower(value: kotlin.ULong): kotlin.Long = value.toLong()

    override fun read(buf: ByteBuffer): kotlin.ULong = lift(buf.getLong())

    override fun allocationSize(value: kotlin.ULong) = 8UL

    override fun write(value: kotlin.ULong, buf: ByteBuffer) {
        buf.putLong(value.toLong())
    }
}
