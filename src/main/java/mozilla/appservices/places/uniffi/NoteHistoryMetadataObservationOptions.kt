/*
 * Wraps the single required ifPageMissing choice.
 */
package mozilla.appservices.places.uniffi

data class NoteHistoryMetadataObservationOptions(
    val ifPageMissing: HistoryMetadataPageMissingBehavior,
)
