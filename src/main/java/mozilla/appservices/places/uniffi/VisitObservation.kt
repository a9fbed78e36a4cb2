/*
 * Argument to applyObservation: a url plus five optional fields.
 */
package mozilla.appservices.places.uniffi

data class VisitObservation(
    val url: Url,
    val title: kotlin.String?,
    val visitType: VisitType?,
    val at: PlacesTimestamp?,
    val isRemote: kotlin.Boolean?,
    val previewImageUrl: Url?,
)
