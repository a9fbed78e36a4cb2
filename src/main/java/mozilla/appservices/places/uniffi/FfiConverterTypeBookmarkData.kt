/*
 * Encodes and decodes a BookmarkData record field by field in a fixed order: guid, parentGuid,
 * position, dateAdded, lastModified, url, then title. read consumes fields in the same order that
 * write emits them, and allocationSize sums the byte sizes of the same seven fields, so all three
 * methods must change together.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeBookmarkData : FfiConverterRustBuffer<BookmarkData> {
    /**
     * Named arguments are evaluated in the order written, so each read advances buf past one field
     * before the next read begins.
     */
    override fun read(buf: ByteBuffer): BookmarkData {
        return BookmarkData(
            guid = FfiConverterString.read(buf),
            parentGuid = FfiConverterString.read(buf),
            position = FfiConverterUInt.read(buf),
            dateAdded = FfiConverterLong.read(buf),
            lastModified = FfiConverterLong.read(buf),
            url = FfiConverterString.read(buf),
            title = FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: BookmarkData): ULong = (
        FfiConverterString.allocationSize(value.guid) +
            FfiConverterString.allocationSize(value.parentGuid) +
            FfiConverterUInt.allocationSize(value.position) +
            FfiConverterLong.allocationSize(value.dateAdded) +
            FfiConverterLong.allocationSize(value.lastModified) +
            FfiConverterString.allocationSize(value.url) +
            FfiConverterOptionalString.allocationSize(value.title)
        )

    override fun write(value: BookmarkData, buf: ByteBuffer) {
        FfiConverterString.write(value.guid, buf)
        FfiConverterString.write(value.parentGuid, buf)
        FfiConverterUInt.write(value.position, buf)
        FfiConverterLong.write(value.dateAdded, buf)
        FfiConverterLong.write(value.lastModified, buf)
        FfiConverterString.write(value.url, buf)
        FfiConverterOptionalString.write(value.title, buf)
    }
}
