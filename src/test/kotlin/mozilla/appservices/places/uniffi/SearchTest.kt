/*
 * Tests autocomplete, URL completion, top frecent sites and accepted results over visits. Visits
 * come from the visits helper, which adds count visits to one URL one millisecond apart from 1000,
 * so the visit count sets how highly each URL ranks.
 */
package mozilla.appservices.places.uniffi

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SearchTest : PlacesTestBase() {
    private fun visits(url: String, count: Int, title: String? = null) = repeat(count) { visit(url, 1000L + it, title = title) }

    @Test
    fun autocompleteFindsByUrlAndTitleByFrecencyAcceptedFirst() {
        visits("https://news.example/", 1, title = "Daily")
        visits("https://daily.example/", 3)
        visits("https://other.example/", 5, title = "Other")
        conn.bookmarksInsert(InsertableBookmarkItem.Bookmark(InsertableBookmark(null, "unfiled_____", BookmarkPosition.Append, null, null, "https://news.example/", null)))

        // "DAILY" matches daily.example by URL and news.example by title, ignoring case. A page
        // with no title reads back with an empty string; other.example matches neither.
        assertEquals(
            listOf(SearchResult("https://daily.example/", "", 3L), SearchResult("https://news.example/", "Daily", 2L)),
            conn.queryAutocomplete("DAILY", 10),
        )
        // After "dail" is accepted for news.example, the shorter "da" ranks it first, while
        // "daily" still ranks daily.example first.
        conn.acceptResult("dail", "https://news.example/")
        assertEquals("https://news.example/", conn.queryAutocomplete("da", 10).first().url)
        assertEquals("https://daily.example/", conn.queryAutocomplete("daily", 10).first().url)
        assertEquals(1, conn.queryAutocomplete("example", 1).size)
        // A limit of 1 caps the results, and an empty query returns nothing.
        assertTrue(conn.queryAutocomplete("", 10).isEmpty())
    }

    @Test
    fun matchUrlSkipsSchemeAndWww() {
        visits("https://www.example.com/page", 1)
        visits("http://example.org/", 2)
        visits("https://www.exhibit.example/", 3)
        visits("about:blank", 4)
        assertEquals("https://www.example.com/page", conn.matchUrl("Example.c"))
        assertEquals("https://www.exhibit.example/", conn.matchUrl("ex"))
        assertEquals("http://example.org/", conn.matchUrl("example.o"))
        assertNull(conn.matchUrl("www.example"))
        assertNull(conn.matchUrl("out"))
        assertNull(conn.matchUrl(""))
    }

    @Test
    fun topFrecentSitesWithEachThreshold() {
        visits("https://once.example/", 1)
        visits("https://twice.example/", 2, title = "Twice")
        visits("https://often.example/", 4)
        assertEquals(
            listOf(TopFrecentSiteInfo("https://often.example/", null), TopFrecentSiteInfo("https://twice.example/", "Twice"), TopFrecentSiteInfo("https://once.example/", null)),
            conn.getTopFrecentSiteInfos(10, FrecencyThresholdOption.NONE),
        )
        // SKIP_ONE_TIME_PAGES drops once.example, which has a single visit.
        assertEquals(listOf("https://often.example/", "https://twice.example/"), conn.getTopFrecentSiteInfos(10, FrecencyThresholdOption.SKIP_ONE_TIME_PAGES).map { it.url })
        assertEquals(1, conn.getTopFrecentSiteInfos(1, FrecencyThresholdOption.NONE).size)
    }

    @Test
    fun acceptingABadUrlIsRefused() {
        // A URL without a scheme is refused with UrlParseFailed.
        assertThrows(PlacesApiException.UrlParseFailed::class.java) { conn.acceptResult("ex", "example") }
    }
}
