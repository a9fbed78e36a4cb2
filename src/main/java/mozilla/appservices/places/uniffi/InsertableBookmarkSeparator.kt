/*
 * Separator to insert; only parentGuid and position are required.
 */
package mozilla.appservices.places.uniffi

data class InsertableBookmarkSeparator(
    val guid: Guid?,
    val parentGuid: Guid,
    val position: BookmarkPosition,
    val dateAdded: PlacesTimestamp?,
    val lastModified: PlacesTimestamp?,
)
