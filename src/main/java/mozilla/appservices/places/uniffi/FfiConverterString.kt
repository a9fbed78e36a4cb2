/*
 * lift and lower move a whole RustBuffer, so that buffer's len is the byte count. read, write and
 * allocationSize work within a larger buffer shared with other fields.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

// At the top level a string is its bare UTF-8 bytes; inside a buffer, an Int length comes first.
public object FfiConverterString: FfiConverter<kotlin.String, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): kotlin.String {
        try {
            val bytes = ByteArray(value.len.toInt())
            value.asByteBuffer()?.get(bytes)
            return bytes.toString(Charsets.UTF_8)
        } finally {
            // The buffer is freed in finally, so lift takes ownership and the caller must not free
            // it again.
            RustBuffer.free(value)
        }
    }

    override fun lower(value: kotlin.String): RustBuffer.ByValue {
        val bytes = value.toByteArray(Charsets.UTF_8)
        val rbuf = RustBuffer.alloc(bytes.size.toULong())
        rbuf.asByteBuffer()!!.put(bytes)
        return rbuf
    }

    override fun read(buf: ByteBuffer): kotlin.String {
        val bytes = ByteArray(buf.getInt())
        buf.get(bytes)
        return bytes.toString(Charsets.UTF_8)
    }

    /**
     * Counts UTF-8 bytes, not chars, plus 4 for the prefix: "héllo" gives 4 + 6 = 10.
     */
    override fun allocationSize(value: kotlin.String) = 4UL + value.toByteArray(Charsets.UTF_8).size.toULong()

    override fun write(value: kotlin.String, buf: ByteBuffer) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        buf.putInt(bytes.size)
        buf.put(bytes)
    }
}
