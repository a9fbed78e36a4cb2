/*
 * Guid is plain String, so Guid and String values mix freely.
 */
package mozilla.appservices.places.uniffi

typealias Guid = kotlin.String
