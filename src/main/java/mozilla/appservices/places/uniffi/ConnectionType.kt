/*
 * Two connection modes; the example program requests READ_WRITE to record visits.
 */
package mozilla.appservices.places.uniffi

enum class ConnectionType {
    READ_ONLY,
    READ_WRITE,
}
