/*
 * Decodes a native error buffer into E; PlacesApiException.ErrorHandler implements it.
 */
package mozilla.appservices.places.uniffi

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}
