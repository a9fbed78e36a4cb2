/*
 * Visit records bundled with two Long values, bound and offset.
 */
package mozilla.appservices.places.uniffi

data class HistoryVisitInfosWithBound(
    val infos: List<HistoryVisitInfo>,
    val bound: kotlin.Long,
    val offset: kotlin.Long,
)
