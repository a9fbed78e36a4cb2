/*
 * Only url is required; the other five fields are nullable, including documentType.
 */
package mozilla.appservices.places.uniffi

data class HistoryMetadataObservation(
    val url: kotlin.String,
    val referrerUrl: kotlin.String?,
    val searchTerm: kotlin.String?,
    val viewTime: kotlin.Int?,
    val documentType: DocumentType?,
    val title: kotlin.String?,
)
