/*
 * Its only field is a nullable list of HistoryMetadata values.
 */
package mozilla.appservices.places.uniffi

data class Dummy(
    val md: List<HistoryMetadata>?,
)
