/*
 * Converts the three-variant bookmark item to and from a byte buffer as a 4-byte int tag followed
 * by the payload of that variant. The tags are 1 for bookmark, 2 for folder and 3 for separator,
 * and each payload is handled by the converter for that variant. read, allocationSize and write
 * must agree on these tag numbers and on the 4-byte header, so that the size computed before
 * writing matches the bytes write produces.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeInsertableBookmarkItem: FfiConverterRustBuffer<InsertableBookmarkItem> {
    override fun read(buf: ByteBuffer): InsertableBookmarkItem {
        // getInt consumes the 4 tag bytes and advances the buffer position, so the chosen variant
        // converter starts reading at its payload; any tag other than 1 to 3 throws
        // RuntimeException.
        return when(buf.getInt()) {
                        1 -> InsertableBookmarkItem.Bookmark(
                FfiConverterTypeInsertableBookmark.read(buf),
                )
            2 -> InsertableBookmarkItem.Folder(
                FfiConverterTypeInsertableBookmarkFolder.read(buf),
                )
            3 -> InsertableBookmarkItem.Separator(
                FfiConverterTypeInsertableBookmarkSeparator.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Every variant costs 4 bytes for the tag plus its payload size; for example, a separator is 4
     * plus whatever the separator converter reports for its fields.
     */
    override fun allocationSize(value: InsertableBookmarkItem): ULong {
        return when(value) {
            is InsertableBookmarkItem.Bookmark -> (
                4UL
                + FfiConverterTypeInsertableBookmark.allocationSize(value.`b`)
            )
            is InsertableBookmarkItem.Folder -> (
                4UL
                + FfiConverterTypeInsertableBookmarkFolder.allocationSize(value.`f`)
            )
            is InsertableBookmarkItem.Separator -> (
                4UL
                + FfiConverterTypeInsertableBookmarkSeparator.allocationSize(value.`s`)
            )
        }
    }

    /**
     * The buffer must already have room for allocationSize(value) bytes, because ByteBuffer put
     * calls throw BufferOverflowException when space runs out.
     */
    override fun write(value: InsertableBookmarkItem, buf: ByteBuffer) {
        when(value) {
            is InsertableBookmarkItem.Bookmark -> {
                buf.putInt(1)
                FfiConverterTypeInsertableBookmark.write(value.`b`, buf)
            }
            is InsertableBookmarkItem.Folder -> {
                buf.putInt(2)
                FfiConverterTypeInsertableBookmarkFolder.write(value.`f`, buf)
            }
            is InsertableBookmarkItem.Separator -> {
                buf.putInt(3)
                FfiConverterTypeInsertableBookmarkSeparator.write(value.`s`, buf)
            }
        }
    }
}
