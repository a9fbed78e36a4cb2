/*
 * Two Double weights, viewTime and frequency, carried as one value.
 */
package mozilla.appservices.places.uniffi

data class HistoryHighlightWeights(
    val viewTime: kotlin.Double,
    val frequency: kotlin.Double,
)
