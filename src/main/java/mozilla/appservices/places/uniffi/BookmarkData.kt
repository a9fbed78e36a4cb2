/*
 * Plain immutable value for one bookmark; title is its only nullable field.
 */
package mozilla.appservices.places.uniffi

data class BookmarkData(
    val guid: Guid,
    val parentGuid: Guid,
    val position: kotlin.UInt,
    val dateAdded: PlacesTimestamp,
    val lastModified: PlacesTimestamp,
    val url: Url,
    val title: kotlin.String?,
)
