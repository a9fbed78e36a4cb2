/*
 * Visit kinds for VisitObservation.visitType, which may also be null.
 */
package mozilla.appservices.places.uniffi

enum class VisitType {
    LINK,
    TYPED,
    BOOKMARK,
    EMBED,
    REDIRECT_PERMANENT,
    REDIRECT_TEMPORARY,
    DOWNLOAD,
    FRAMED_LINK,
    RELOAD,
}
