/*
 * Immutable highlight record; title and previewImageUrl are its only nullable fields.
 */
package mozilla.appservices.places.uniffi

data class HistoryHighlight(
    val score: kotlin.Double,
    val placeId: kotlin.Int,
    val url: kotlin.String,
    val title: kotlin.String?,
    val previewImageUrl: kotlin.String?,
)
