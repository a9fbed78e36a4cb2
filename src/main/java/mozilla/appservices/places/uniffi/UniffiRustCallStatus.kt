/*
 * Status that each native call fills; uniffiRustCallWithError then reads code and error_buf.
 */
package mozilla.appservices.places.uniffi

import com.sun.jna.Structure

@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()
}
