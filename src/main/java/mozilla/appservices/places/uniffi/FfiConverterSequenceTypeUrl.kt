/*
 * A list of Url is encoded exactly like a list of String, since FfiConverterString handles each
 * item: a 4-byte count, then length-prefixed UTF-8 for each URL. Example: ["x"] takes 4 + 4 + 1 =
 * 9 bytes.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeUrl: FfiConverterRustBuffer<List<Url>> {
    override fun read(buf: ByteBuffer): List<Url> {
        val len = buf.getInt()
        return List<Url>(len) {
            FfiConverterString.read(buf)
        }
    }

    override fun allocationSize(value: List<Url>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterString.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Url>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterString.write(it, buf)
        }
    }
}
