/*
 * Folder to insert; its children list is non-null and nests further InsertableBookmarkItem values.
 */
package mozilla.appservices.places.uniffi

data class InsertableBookmarkFolder(
    val guid: Guid?,
    val parentGuid: Guid,
    val position: BookmarkPosition,
    val dateAdded: PlacesTimestamp?,
    val lastModified: PlacesTimestamp?,
    val title: kotlin.String?,
    val children: List<InsertableBookmarkItem>,
)
