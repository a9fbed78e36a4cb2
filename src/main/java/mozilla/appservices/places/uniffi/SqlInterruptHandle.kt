package mozilla.appservices.places.uniffi

import com.sun.jna.Pointer

// Kotlin handle to a native interrupt handle: interrupt() stops the call running on the connection
// that made it, which then fails with OperationInterrupted.
open class SqlInterruptHandle : UniffiObject {
    constructor(pointer: Pointer) : super(pointer, UniffiLib.INSTANCE::uniffi_places_fn_free_sqlinterrupthandle)

    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) : super(null, UniffiLib.INSTANCE::uniffi_places_fn_free_sqlinterrupthandle)

    override fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_places_fn_clone_sqlinterrupthandle(pointer!!, status)
        }
    }

    fun `interrupt`() =
        callWithPointer {
            uniffiRustCall() { _status ->
                UniffiLib.INSTANCE.uniffi_places_fn_method_sqlinterrupthandle_interrupt(it, _status)
            }
        }
}
