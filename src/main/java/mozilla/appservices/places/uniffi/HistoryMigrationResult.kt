/*
 * Three UInt counts plus a ULong totalDuration, all non-null.
 */
package mozilla.appservices.places.uniffi

data class HistoryMigrationResult(
    val numTotal: kotlin.UInt,
    val numSucceeded: kotlin.UInt,
    val numFailed: kotlin.UInt,
    val totalDuration: kotlin.ULong,
)
