/*
 * Only guid is required; the other four fields are nullable.
 */
package mozilla.appservices.places.uniffi

data class BookmarkUpdateInfo(
    val guid: Guid,
    val title: kotlin.String?,
    val url: kotlin.String?,
    val parentGuid: Guid?,
    val position: kotlin.UInt?,
)
