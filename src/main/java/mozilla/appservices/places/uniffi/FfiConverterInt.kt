/*
 * Int crosses the boundary unchanged and takes 4 bytes in a buffer, using the ByteBuffer's own
 * byte order.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterInt: FfiConverter<kotlin.Int, kotlin.Int> {
    override fun lift(value: kotlin.Int): kotlin.Int = value

    override fun lower(value: kotlin.Int): kotlin.Int = value

    override fun read(buf: ByteBuffer): kotlin.Int = buf.getInt()

    override fun allocationSize(value: kotlin.Int) = 4UL

    override fun write(value: kotlin.Int, buf: ByteBuffer) {
        buf.putInt(value)
    }
}
