/*
 * Closed set of three insertable kinds; the list converter delegates each element to
 * FfiConverterTypeInsertableBookmarkItem.
 */
package mozilla.appservices.places.uniffi

sealed class InsertableBookmarkItem {
    data class Bookmark(val b: InsertableBookmark) : InsertableBookmarkItem()

    data class Folder(val f: InsertableBookmarkFolder) : InsertableBookmarkItem()

    data class Separator(val s: InsertableBookmarkSeparator) : InsertableBookmarkItem()
}
