/*
 * Two choices for ifPageMissing in NoteHistoryMetadataObservationOptions.
 */
package mozilla.appservices.places.uniffi

enum class HistoryMetadataPageMissingBehavior {
    INSERT_PAGE,
    IGNORE_OBSERVATION,
}
