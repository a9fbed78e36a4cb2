/*
 * One row from queryAutocomplete: url, title and a Long frecency.
 */
package mozilla.appservices.places.uniffi

data class SearchResult(
    val url: Url,
    val title: kotlin.String,
    val frecency: kotlin.Long,
)
