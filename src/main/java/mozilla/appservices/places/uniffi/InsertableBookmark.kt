/*
 * Bookmark to insert: guid and both timestamps may be null, and position may be Append.
 */
package mozilla.appservices.places.uniffi

data class InsertableBookmark(
    val guid: Guid?,
    val parentGuid: Guid,
    val position: BookmarkPosition,
    val dateAdded: PlacesTimestamp?,
    val lastModified: PlacesTimestamp?,
    val url: Url,
    val title: kotlin.String?,
)
