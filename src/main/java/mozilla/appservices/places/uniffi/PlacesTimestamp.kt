/*
 * Alias for Long, used by VisitObservation.at.
 */
package mozilla.appservices.places.uniffi

typealias PlacesTimestamp = kotlin.Long
