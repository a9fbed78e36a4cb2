/*
 * One entry from getTopFrecentSiteInfos; its title may be null.
 */
package mozilla.appservices.places.uniffi

data class TopFrecentSiteInfo(
    val url: Url,
    val title: kotlin.String?,
)
