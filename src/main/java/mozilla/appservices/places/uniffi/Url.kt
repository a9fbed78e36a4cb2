/*
 * Plain String alias; the type adds no URL checks of its own.
 */
package mozilla.appservices.places.uniffi

typealias Url = kotlin.String
