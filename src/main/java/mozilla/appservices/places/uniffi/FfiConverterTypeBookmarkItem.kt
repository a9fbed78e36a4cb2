/*
 * Encodes BookmarkItem as a tagged union: a 4-byte int tag (1 for Bookmark, 2 for Separator, 3 for
 * Folder) followed by the variant's payload, written by that variant's own converter. read
 * dispatches on the tag, write emits the same tag before the payload, and allocationSize adds 4
 * bytes for the tag to the payload size.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeBookmarkItem : FfiConverterRustBuffer<BookmarkItem> {
    /**
     * buf.int consumes the 4-byte tag first; any tag outside 1 to 3 throws a RuntimeException
     * instead of guessing a variant.
     */
    override fun read(buf: ByteBuffer): BookmarkItem = when (buf.int) {
        1 -> BookmarkItem.Bookmark(FfiConverterTypeBookmarkData.read(buf))
        2 -> BookmarkItem.Separator(FfiConverterTypeBookmarkSeparator.read(buf))
        3 -> BookmarkItem.Folder(FfiConverterTypeBookmarkFolder.read(buf))
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }

    /**
     * The 4UL in each branch accounts for the putInt tag that write emits, so a Separator costs 4
     * bytes plus its separator size.
     */
    override fun allocationSize(value: BookmarkItem) = when (value) {
        is BookmarkItem.Bookmark -> {
            // Number of bytes to encode this variant.
            4UL + FfiConverterTypeBookmarkData.allocationSize(value.b)
        }
        is BookmarkItem.Separator -> {
            // Number of bytes to encode this variant.
            4UL + FfiConverterTypeBookmarkSeparator.allocationSize(value.s)
        }
        is BookmarkItem.Folder -> {
            // Number of bytes to encode this variant.
            4UL + FfiConverterTypeBookmarkFolder.allocationSize(value.f)
        }
    }

    override fun write(value: BookmarkItem, buf: ByteBuffer) {
        when (value) {
            is BookmarkItem.Bookmark -> {
                buf.putInt(1)
                FfiConverterTypeBookmarkData.write(value.b, buf)
                Unit
            }
            is BookmarkItem.Separator -> {
                buf.putInt(2)
                FfiConverterTypeBookmarkSeparator.write(value.s, buf)
                Unit
            }
            is BookmarkItem.Folder -> {
                buf.putInt(3)
                FfiConverterTypeBookmarkFolder.write(value.f, buf)
                Unit
            }
        }
    }
}
