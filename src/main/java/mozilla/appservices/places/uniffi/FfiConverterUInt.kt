/*
 * UInt crosses as an Int with the same bits, so 4294967295u becomes -1 and back again. Buffers
 * hold it in 4 bytes.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterUInt: FfiConverter<kotlin.UInt, kotlin.Int> {
    override fun lift(value: kotlin.Int): kotlin.UInt = value.toUInt()

    override fun lower(value: kotlin.UInt): kotlin.Int = value.toInt()

    override fun read(buf: ByteBuffer): kotlin.UInt = lift(buf.getInt())

    override fun allocationSize(value: kotlin.UInt) = 4UL

    override fun write(value: kotlin.UInt, buf: ByteBuffer) {
        buf.putInt(value.toInt())
    }
}
