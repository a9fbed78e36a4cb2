/*
 * Exception carrying only a message string; it adds no fields.
 */
package mozilla.appservices.places.uniffi

class InternalException(message: String) : kotlin.Exception(message)
