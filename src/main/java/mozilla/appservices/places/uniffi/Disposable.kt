/*
 * Single-method contract: implementers provide a destroy call.
 */
package mozilla.appservices.places.uniffi

interface Disposable {
    fun destroy()
}
