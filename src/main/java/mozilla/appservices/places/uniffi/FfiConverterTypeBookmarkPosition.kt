package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

/**
 * Tag 1 is followed by a UInt position, while tag 2 (Append) carries no payload.
 */
public object FfiConverterTypeBookmarkPosition : FfiConverterRustBuffer<BookmarkPosition> {
    override fun read(buf: ByteBuffer): BookmarkPosition = when (buf.int) {
        1 -> BookmarkPosition.Specific(FfiConverterUInt.read(buf))
        2 -> BookmarkPosition.Append
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }

    /**
     * Append takes only its 4 tag bytes, and Specific adds the size of the UInt.
     */
    override fun allocationSize(value: BookmarkPosition) = when (value) {
        is BookmarkPosition.Specific -> {
            // Number of bytes to encode this variant.
            4UL + FfiConverterUInt.allocationSize(value.pos)
        }
        is BookmarkPosition.Append -> {
            // Number of bytes to encode this variant.
            4UL
        }
    }

    /**
     * These tags must match read, or the two variants decode as each other.
     */
    override fun write(value: BookmarkPosition, buf: ByteBuffer) {
        when (value) {
            is BookmarkPosition.Specific -> {
                buf.putInt(1)
                FfiConverterUInt.write(value.pos, buf)
                Unit
            }
            is BookmarkPosition.Append -> {
                buf.putInt(2)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
