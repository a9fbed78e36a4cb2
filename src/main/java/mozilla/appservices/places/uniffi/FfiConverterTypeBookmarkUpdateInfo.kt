/*
 * Encodes and decodes a BookmarkUpdateInfo as guid followed by title, url, parentGuid and
 * position. Only guid is a required string; the other four go through optional converters. read,
 * allocationSize and write share this order, so each field sits where the reader expects it.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeBookmarkUpdateInfo : FfiConverterRustBuffer<BookmarkUpdateInfo> {
    override fun read(buf: ByteBuffer): BookmarkUpdateInfo {
        return BookmarkUpdateInfo(
            guid = FfiConverterString.read(buf),
            title = FfiConverterOptionalString.read(buf),
            url = FfiConverterOptionalString.read(buf),
            parentGuid = FfiConverterOptionalTypeGuid.read(buf),
            position = FfiConverterOptionalUInt.read(buf),
        )
    }

    override fun allocationSize(value: BookmarkUpdateInfo): ULong = (
        FfiConverterString.allocationSize(value.guid) +
            FfiConverterOptionalString.allocationSize(value.title) +
            FfiConverterOptionalString.allocationSize(value.url) +
            FfiConverterOptionalTypeGuid.allocationSize(value.parentGuid) +
            FfiConverterOptionalUInt.allocationSize(value.position)
        )

    /**
     * write emits fields in exactly the order read consumes them, so reordering either side shifts
     * every later field.
     */
    override fun write(value: BookmarkUpdateInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.guid, buf)
        FfiConverterOptionalString.write(value.title, buf)
        FfiConverterOptionalString.write(value.url, buf)
        FfiConverterOptionalTypeGuid.write(value.parentGuid, buf)
        FfiConverterOptionalUInt.write(value.position, buf)
    }
}
