/*
 * Checks that the FFI converters write values into a ByteBuffer and read them back unchanged. The
 * cases are a nested bookmark tree, an insertable tree with positions, each of the six listed
 * error variants, and a visit record with two boolean fields. Every test goes through roundTrip,
 * which sizes the buffer from allocationSize, writes the value, flips the buffer and reads it
 * back.
 */
package mozilla.appservices.places.uniffi

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.ByteBuffer

class ConvertersTest {
    private fun <T> roundTrip(converter: FfiConverter<T, *>, value: T): T {
        // The buffer holds exactly allocationSize bytes. If a converter writes fewer bytes, the
        // position check fails, and writing more overflows the buffer. After the read, zero
        // remaining bytes proves the reader consumed everything the writer produced.
        val buf = ByteBuffer.allocate(converter.allocationSize(value).toInt())
        converter.write(value, buf)
        assertEquals(buf.capacity(), buf.position(), "allocationSize matches the bytes written")
        // flip sets the limit to the written position and rewinds the position to zero, so read
        // starts at the first written byte.
        buf.flip()
        return converter.read(buf).also { assertEquals(0, buf.remaining()) }
    }

    @Test
    fun folderWithBookmarkAndSeparatorReadsBackAsWritten() {
        val bookmark = BookmarkData("bookmark____", "folder______", 0u, 1L, 2L, "https://example.com/", "Café ☕")
        val separator = BookmarkSeparator("separator___", 3L, 4L, "folder______", 1u)
        // The tree includes a multi-byte title, a null field and a position of 4_000_000_000. That
        // position is above Int.MAX_VALUE and fits only an unsigned 32-bit value.
        val folder = BookmarkItem.Folder(
            BookmarkFolder(
                "folder______", 5L, 6L, null, 4_000_000_000u, "Folder",
                listOf("bookmark____", "separator___"),
                listOf(BookmarkItem.Bookmark(bookmark), BookmarkItem.Separator(separator)),
            ),
        )
        assertEquals(folder, roundTrip(FfiConverterTypeBookmarkItem, folder))
    }

    @Test
    fun insertableFolderKeepsItsChildrenAndPositions() {
        val folder = InsertableBookmarkItem.Folder(
            InsertableBookmarkFolder(
                null, "unfiled_____", BookmarkPosition.Specific(2u), 7L, null, null,
                listOf(
                    InsertableBookmarkItem.Separator(InsertableBookmarkSeparator("separator___", "", BookmarkPosition.Append, null, 8L)),
                    InsertableBookmarkItem.Bookmark(InsertableBookmark(null, "", BookmarkPosition.Append, null, null, "about:blank", null)),
                ),
            ),
        )
        assertEquals(folder, roundTrip(FfiConverterTypeInsertableBookmarkItem, folder))
    }

    @Test
    fun eachErrorVariantReadsBackAsItself() {
        val errors = listOf(
            PlacesApiException.UnexpectedPlacesException("a"), PlacesApiException.UrlParseFailed("b"),
            PlacesApiException.PlacesConnectionBusy("c"), PlacesApiException.OperationInterrupted("d"),
            PlacesApiException.UnknownBookmarkItem("e"), PlacesApiException.InvalidBookmarkOperation("f"),
        )
        for (error in errors) {
            val back = roundTrip(FfiConverterTypePlacesApiError, error)
            // The check compares class and message instead of comparing the exception instances
            // themselves.
            assertEquals(error.javaClass, back.javaClass)
            assertEquals(error.message, back.message)
        }
    }

    @Test
    fun visitInfoKeepsItsFlagsApart() {
        // The two booleans differ (true, false), so a read that swapped them would fail the
        // equality.
        val info = HistoryVisitInfo("https://example.com/", null, 9L, VisitType.RELOAD, true, "https://example.com/i.png", false)
        assertEquals(info, roundTrip(FfiConverterTypeHistoryVisitInfo, info))
    }
}
