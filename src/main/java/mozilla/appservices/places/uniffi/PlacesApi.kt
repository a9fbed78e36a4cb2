/*
 * Wraps a native pointer in a UniffiObject whose free function is uniffi_places_fn_free_placesapi.
 * newConnection runs inside callWithPointer, lowers the ConnectionType, and lifts the returned
 * connection; errors surface as PlacesApiException.
 */
package mozilla.appservices.places.uniffi

import com.sun.jna.Pointer

// Kotlin handle to a native places database; it hands out connections.
open class PlacesApi : UniffiObject {
    constructor(pointer: Pointer) : super(pointer, UniffiLib.INSTANCE::uniffi_places_fn_free_placesapi)

    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) : super(null, UniffiLib.INSTANCE::uniffi_places_fn_free_placesapi)

    override fun uniffiClonePointer(): Pointer {
        // Returns a new pointer from the native clone call rather than the stored one.
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_places_fn_clone_placesapi(pointer!!, status)
        }
    }

    @Throws(PlacesApiException::class)
    fun `newConnection`(`connType`: ConnectionType): PlacesConnection =
        callWithPointer {
            // The native call's result is lifted only after uniffiRustCallWithError has checked
            // the status for errors.
            FfiConverterTypePlacesConnection.lift(
                uniffiRustCallWithError(PlacesApiException) { _status ->
                    UniffiLib.INSTANCE.uniffi_places_fn_method_placesapi_new_connection(it,
                        FfiConverterTypeConnectionType.lower(`connType`),
                        _status)
                })
        }
}
