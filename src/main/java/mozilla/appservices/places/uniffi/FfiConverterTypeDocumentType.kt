/*
 * Encodes DocumentType as a 4-byte int equal to its ordinal plus one, so the first constant is
 * written as 1; read reverses this by indexing values() with the int minus one.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeDocumentType: FfiConverterRustBuffer<DocumentType> {
    override fun read(buf: ByteBuffer): DocumentType {
        return try {
            DocumentType.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: DocumentType) = 4UL

    override fun write(value: DocumentType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
