/*
 * One visit record; the example prints its timestamp, visitType and url.
 */
package mozilla.appservices.places.uniffi

data class HistoryVisitInfo(
    val url: Url,
    val title: kotlin.String?,
    val timestamp: PlacesTimestamp,
    val visitType: VisitType,
    val isHidden: kotlin.Boolean,
    val previewImageUrl: Url?,
    val isRemote: kotlin.Boolean,
)
