/*
 * Nullable single BookmarkItem: a 0 tag byte for null, otherwise 1 followed by
 * FfiConverterTypeBookmarkItem's encoding of the item. Reading accepts any nonzero tag as present.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeBookmarkItem: FfiConverterRustBuffer<BookmarkItem?> {
    override fun read(buf: ByteBuffer): BookmarkItem? =
        if (buf.get().toInt() == 0) null else FfiConverterTypeBookmarkItem.read(buf)

    override fun allocationSize(value: BookmarkItem?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeBookmarkItem.allocationSize(value)

    override fun write(value: BookmarkItem?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeBookmarkItem.write(value, buf)
        }
    }
}
