/*
 * Each converter object implements this two-way mapping. lift and lower cross the native boundary,
 * while read, write and allocationSize handle a value's bytes inside a shared buffer. The default
 * helpers join the two sides.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public interface FfiConverter<KotlinType, FfiType> {
    fun lift(value: FfiType): KotlinType

    fun lower(value: KotlinType): FfiType

    fun read(buf: ByteBuffer): KotlinType

    fun allocationSize(value: KotlinType): ULong

    fun write(value: KotlinType, buf: ByteBuffer)

    fun lowerIntoRustBuffer(value: KotlinType): RustBuffer.ByValue {
        val rbuf = RustBuffer.alloc(allocationSize(value))
        val buf = rbuf.asByteBuffer()!!
        write(value, buf)
        // len is set from the final position, which is the number of bytes actually written.
        rbuf.len = buf.position().toLong()
        return rbuf
    }

    fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): KotlinType {
        try {
            return read(rbuf.asByteBuffer()!!)
        } finally {
            // The buffer is freed even when read throws, so the caller must not reuse rbuf.
            RustBuffer.free(rbuf)
        }
    }
}
