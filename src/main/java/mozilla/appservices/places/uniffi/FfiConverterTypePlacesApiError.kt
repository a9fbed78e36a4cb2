/*
 * Converts the places error type to and from a byte buffer as a 4-byte variant tag from 1 to 6
 * followed by a reason string. Each of the six variants carries only that string. read maps the
 * tag to the matching exception subclass, allocationSize sums the tag and string sizes, and write
 * emits the same tag table. All three must keep identical tag numbers, or errors would decode as
 * the wrong variant.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypePlacesApiError : FfiConverterRustBuffer<PlacesApiException> {
    override fun read(buf: ByteBuffer): PlacesApiException {
        
        // The tag selects the subclass; for example, tag 3 followed by a string yields
        // PlacesConnectionBusy with that string as its reason. Any tag outside 1 to 6 throws
        // RuntimeException instead of producing an error value.
        return when(buf.getInt()) {
            1 -> PlacesApiException.UnexpectedPlacesException(FfiConverterString.read(buf))
            2 -> PlacesApiException.UrlParseFailed(FfiConverterString.read(buf))
            3 -> PlacesApiException.PlacesConnectionBusy(FfiConverterString.read(buf))
            4 -> PlacesApiException.OperationInterrupted(FfiConverterString.read(buf))
            5 -> PlacesApiException.UnknownBookmarkItem(FfiConverterString.read(buf))
            6 -> PlacesApiException.InvalidBookmarkOperation(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Every branch is 4 bytes for the tag plus the encoded reason, so two variants with equal
     * reasons have equal sizes.
     */
    override fun allocationSize(value: PlacesApiException): ULong {
        return when(value) {
            is PlacesApiException.UnexpectedPlacesException -> (
                4UL
                + FfiConverterString.allocationSize(value.reason)
            )
            is PlacesApiException.UrlParseFailed -> (
                4UL
                + FfiConverterString.allocationSize(value.reason)
            )
            is PlacesApiException.PlacesConnectionBusy -> (
                4UL
                + FfiConverterString.allocationSize(value.reason)
            )
            is PlacesApiException.OperationInterrupted -> (
                4UL
                + FfiConverterString.allocationSize(value.reason)
            )
            is PlacesApiException.UnknownBookmarkItem -> (
                4UL
                + FfiConverterString.allocationSize(value.reason)
            )
            is PlacesApiException.InvalidBookmarkOperation -> (
                4UL
                + FfiConverterString.allocationSize(value.reason)
            )
        }
    }

    
    /**
     * These tag numbers mirror the table in read, so a written error decodes back to the same
     * subclass and reason.
     */
    override fun write(value: PlacesApiException, buf: ByteBuffer) {
        when(value) {
            is PlacesApiException.UnexpectedPlacesException -> {
                buf.putInt(1)
                FfiConverterString.write(value.reason, buf)
            }
            is PlacesApiException.UrlParseFailed -> {
                buf.putInt(2)
                FfiConverterString.write(value.reason, buf)
            }
            is PlacesApiException.PlacesConnectionBusy -> {
                buf.putInt(3)
                FfiConverterString.write(value.reason, buf)
            }
            is PlacesApiException.OperationInterrupted -> {
                buf.putInt(4)
                FfiConverterString.write(value.reason, buf)
            }
            is PlacesApiException.UnknownBookmarkItem -> {
                buf.putInt(5)
                FfiConverterString.write(value.reason, buf)
            }
            is PlacesApiException.InvalidBookmarkOperation -> {
                buf.putInt(6)
                FfiConverterString.write(value.reason, buf)
            }
        }
    }

}
