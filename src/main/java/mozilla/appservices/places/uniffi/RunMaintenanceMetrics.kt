/*
 * Returned by runMaintenancePrune: one Boolean flag and two unsigned sizes.
 */
package mozilla.appservices.places.uniffi

data class RunMaintenanceMetrics(
    val prunedVisits: kotlin.Boolean,
    val dbSizeBefore: kotlin.UInt,
    val dbSizeAfter: kotlin.UInt,
)
