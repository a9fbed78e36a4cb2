package mozilla.appservices.places.uniffi

// The start: opens (creating if needed) the places database at `dbPath`.
@Throws(PlacesApiException::class)
fun placesApiNew(dbPath: kotlin.String): PlacesApi =
    FfiConverterTypePlacesApi.lift(
        uniffiRustCallWithError(PlacesApiException) { _status ->
            UniffiLib.INSTANCE.uniffi_places_fn_func_places_api_new(FfiConverterString.lower(dbPath), _status)
        },
    )
