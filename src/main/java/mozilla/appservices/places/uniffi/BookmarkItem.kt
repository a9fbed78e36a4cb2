/*
 * Closed set of three wrappers, so a when over BookmarkItem can be exhaustive.
 */
package mozilla.appservices.places.uniffi

sealed class BookmarkItem {
    data class Bookmark(val b: BookmarkData) : BookmarkItem()

    data class Separator(val s: BookmarkSeparator) : BookmarkItem()

    data class Folder(val f: BookmarkFolder) : BookmarkItem()
}
