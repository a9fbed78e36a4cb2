/*
 * Two document kinds, used as HistoryMetadata's non-null documentType field.
 */
package mozilla.appservices.places.uniffi

enum class DocumentType {
    REGULAR,
    MEDIA,
}
