/*
 * Serializes a SearchResult as url, title and frecency, in that order: two length-prefixed
 * strings, then an 8-byte Long. title is non-null here, unlike in TopFrecentSiteInfo.
 */
package mozilla.appservices.places.uniffi

import java.nio.ByteBuffer

public object FfiConverterTypeSearchResult: FfiConverterRustBuffer<SearchResult> {
    override fun read(buf: ByteBuffer): SearchResult {
        return SearchResult(
            url = FfiConverterString.read(buf),
            title = FfiConverterString.read(buf),
            frecency = FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: SearchResult) = (
            FfiConverterString.allocationSize(value.url) +
            FfiConverterString.allocationSize(value.title) +
            FfiConverterLong.allocationSize(value.frecency)
    )

    override fun write(value: SearchResult, buf: ByteBuffer) {
        FfiConverterString.write(value.url, buf)
        FfiConverterString.write(value.title, buf)
        FfiConverterLong.write(value.frecency, buf)
    }
}
