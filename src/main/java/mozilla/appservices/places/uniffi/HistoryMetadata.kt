/*
 * Immutable metadata record: url, both timestamps, totalViewTime and documentType are required,
 * and the other four fields are nullable.
 */
package mozilla.appservices.places.uniffi

data class HistoryMetadata(
    val url: kotlin.String,
    val title: kotlin.String?,
    val previewImageUrl: kotlin.String?,
    val createdAt: kotlin.Long,
    val updatedAt: kotlin.Long,
    val totalViewTime: kotlin.Int,
    val searchTerm: kotlin.String?,
    val documentType: DocumentType,
    val referrerUrl: kotlin.String?,
)
