/*
 * Converts a separator record as its five fields written back to back, with no tag or length
 * prefix, each field encoded by its own converter. The field order must be identical in read,
 * allocationSize and write: guid, parentGuid, position, dateAdded, lastModified.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeInsertableBookmarkSeparator: FfiConverterRustBuffer<InsertableBookmarkSeparator> {
    override fun read(buf: ByteBuffer): InsertableBookmarkSeparator {
        // Constructor arguments are positional, so the order of these reads decides which field
        // gets which bytes; swapping the two timestamp reads would silently exchange dateAdded and
        // lastModified, since both use the same converter.
        return InsertableBookmarkSeparator(
            FfiConverterOptionalTypeGuid.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeBookmarkPosition.read(buf),
            FfiConverterOptionalTypePlacesTimestamp.read(buf),
            FfiConverterOptionalTypePlacesTimestamp.read(buf),
        )
    }

    override fun allocationSize(value: InsertableBookmarkSeparator): ULong {
        return (
            FfiConverterOptionalTypeGuid.allocationSize(value.`guid`)
            + FfiConverterString.allocationSize(value.`parentGuid`)
            + FfiConverterTypeBookmarkPosition.allocationSize(value.`position`)
            + FfiConverterOptionalTypePlacesTimestamp.allocationSize(value.`dateAdded`)
            + FfiConverterOptionalTypePlacesTimestamp.allocationSize(value.`lastModified`)
        )
    }

    /**
     * Writes in exactly the order read consumes the fields.
     */
    override fun write(value: InsertableBookmarkSeparator, buf: ByteBuffer) {
            FfiConverterOptionalTypeGuid.write(value.`guid`, buf)
            FfiConverterString.write(value.`parentGuid`, buf)
            FfiConverterTypeBookmarkPosition.write(value.`position`, buf)
            FfiConverterOptionalTypePlacesTimestamp.write(value.`dateAdded`, buf)
            FfiConverterOptionalTypePlacesTimestamp.write(value.`lastModified`, buf)
    }
}
