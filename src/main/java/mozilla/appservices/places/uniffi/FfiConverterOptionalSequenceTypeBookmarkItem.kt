/*
 * Nullable bookmark list: a 0 byte stands for null, otherwise a 1 byte precedes the list written
 * by FfiConverterSequenceTypeBookmarkItem. An empty list is still written with tag 1, so it stays
 * distinct from null after a round trip.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceTypeBookmarkItem: FfiConverterRustBuffer<List<BookmarkItem>?> {
    override fun read(buf: ByteBuffer): List<BookmarkItem>? =
        if (buf.get().toInt() == 0) null else FfiConverterSequenceTypeBookmarkItem.read(buf)

    override fun allocationSize(value: List<BookmarkItem>?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterSequenceTypeBookmarkItem.allocationSize(value)

    override fun write(value: List<BookmarkItem>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeBookmarkItem.write(value, buf)
        }
    }
}
