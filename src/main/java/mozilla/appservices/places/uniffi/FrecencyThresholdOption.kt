/*
 * Two threshold choices; NONE and SKIP_ONE_TIME_PAGES are its only values.
 */
package mozilla.appservices.places.uniffi

enum class FrecencyThresholdOption {
    NONE,
    SKIP_ONE_TIME_PAGES,
}
