package mozilla.appservices.places.uniffi

// Code 0 returns the value; 1 throws the error that `errorHandler` lifts; any other code carries a
// UTF-8 message of an unexpected failure.
internal inline fun <U, E : Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U,
): U {
    val status = UniffiRustCallStatus()
    val value = callback(status)
    when (status.code.toInt()) {
        0 -> return value
        1 -> throw errorHandler.lift(status.error_buf)
        else -> throw InternalException(FfiConverterString.lift(status.error_buf))
    }
}

internal object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}

internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U =
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
