/*
 * Encodes and decodes a BookmarkSeparator as five fields in the order guid, dateAdded,
 * lastModified, parentGuid, position. read, allocationSize and write each follow that same order,
 * so a change to one must be mirrored in the other two.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeBookmarkSeparator : FfiConverterRustBuffer<BookmarkSeparator> {
    /**
     * parentGuid is read as a plain string rather than an optional, so a separator always carries
     * one; reads run in written order and advance buf field by field.
     */
    override fun read(buf: ByteBuffer): BookmarkSeparator {
        return BookmarkSeparator(
            guid = FfiConverterString.read(buf),
            dateAdded = FfiConverterLong.read(buf),
            lastModified = FfiConverterLong.read(buf),
            parentGuid = FfiConverterString.read(buf),
            position = FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: BookmarkSeparator): ULong = (
        FfiConverterString.allocationSize(value.guid) +
            FfiConverterLong.allocationSize(value.dateAdded) +
            FfiConverterLong.allocationSize(value.lastModified) +
            FfiConverterString.allocationSize(value.parentGuid) +
            FfiConverterUInt.allocationSize(value.position)
        )

    override fun write(value: BookmarkSeparator, buf: ByteBuffer) {
        FfiConverterString.write(value.guid, buf)
        FfiConverterLong.write(value.dateAdded, buf)
        FfiConverterLong.write(value.lastModified, buf)
        FfiConverterString.write(value.parentGuid, buf)
        FfiConverterUInt.write(value.position, buf)
    }
}
