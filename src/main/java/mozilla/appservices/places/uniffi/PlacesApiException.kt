/*
 * Errors raised by places calls, one subclass per kind, each handing its reason to Exception as
 * the message.
 */
package mozilla.appservices.places.uniffi

sealed class PlacesApiException(message: String) : kotlin.Exception(message) {
    class UnexpectedPlacesException(val reason: String) : PlacesApiException(reason)

    class UrlParseFailed(val reason: String) : PlacesApiException(reason)

    class PlacesConnectionBusy(val reason: String) : PlacesApiException(reason)

    class OperationInterrupted(val reason: String) : PlacesApiException(reason)

    class UnknownBookmarkItem(val reason: String) : PlacesApiException(reason)

    class InvalidBookmarkOperation(val reason: String) : PlacesApiException(reason)

    /**
     * Passed as `PlacesApiException` to uniffiRustCallWithError, which calls lift when a native
     * call reports status code 1.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<PlacesApiException> {
        override fun lift(error_buf: RustBuffer.ByValue): PlacesApiException = FfiConverterTypePlacesApiError.lift(error_buf)
    }
}
