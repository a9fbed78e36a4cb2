/*
 * Either an explicit unsigned position or the single Append object.
 */
package mozilla.appservices.places.uniffi

sealed class BookmarkPosition {
    data class Specific(val pos: kotlin.UInt) : BookmarkPosition()

    object Append : BookmarkPosition()
}
