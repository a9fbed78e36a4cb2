/*
 * Immutable folder value whose parentGuid, title and both child lists may each be null.
 */
package mozilla.appservices.places.uniffi

data class BookmarkFolder(
    val guid: Guid,
    val dateAdded: PlacesTimestamp,
    val lastModified: PlacesTimestamp,
    val parentGuid: Guid?,
    val position: kotlin.UInt,
    val title: kotlin.String?,
    val childGuids: List<Guid>?,
    val childNodes: List<BookmarkItem>?,
)
