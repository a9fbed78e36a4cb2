/*
 * Singleton marker that PlacesApi's second constructor takes to build an instance without a
 * pointer.
 */
package mozilla.appservices.places.uniffi

object NoPointer
