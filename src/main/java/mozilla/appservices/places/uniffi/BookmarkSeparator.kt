/*
 * Immutable separator value; unlike a folder, every field is non-null.
 */
package mozilla.appservices.places.uniffi

data class BookmarkSeparator(
    val guid: Guid,
    val dateAdded: PlacesTimestamp,
    val lastModified: PlacesTimestamp,
    val parentGuid: Guid,
    val position: kotlin.UInt,
)
