/*
 * Tests visit storage through connections: reading ranges and pages, bounded paging, counts,
 * visited checks, each delete call and URL validation. Visits enter through the base class's visit
 * helper. Many calls take an exclusion mask built by bit, where 0 excludes no type.
 */
package mozilla.appservices.places.uniffi

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HistoryTest : PlacesTestBase() {
    /**
     * Maps a visit type to the mask bit at ordinal + 1. For example, ordinal 0 gives 1 shl 1 = 2
     * and ordinal 2 gives 8; masks are combined with or.
     */
    private fun bit(type: VisitType) = 1 shl (type.ordinal + 1)

    @Test
    fun connectionsShareTheDatabaseAndCloseForGood() {
        visit("https://example.com/", 1000L)
        // A second connection from the same api sees the writer's visit. A READ_ONLY connection
        // refuses a write with UnexpectedPlacesException, and after close every call throws
        // IllegalStateException.
        api.newConnection(ConnectionType.READ_ONLY).use { reader ->
            assertEquals(1L, reader.getVisitCount(0))
            assertThrows(PlacesApiException.UnexpectedPlacesException::class.java) {
                reader.applyObservation(VisitObservation("https://example.org/", null, VisitType.LINK, 1L, null, null))
            }
            reader.close()
            assertThrows(IllegalStateException::class.java) { reader.getVisitCount(0) }
        }
    }

    @Test
    fun visitsInARangeLeaveOutExcludedTypes() {
        visit("https://example.com/a", 1000L, title = "A")
        visit("https://example.com/b", 2000L, VisitType.TYPED)
        visit("https://example.com/c", 3000L, VisitType.EMBED, remote = true)
        visit("https://example.com/a", 4000L)
        // An observation with no type or time adds no visit, but it does give /c the title and
        // preview image seen below.
        conn.applyObservation(VisitObservation("https://example.com/c", "C", null, null, null, "https://example.com/c.png"))

        // The range 1000..3000 includes both ends. Excluding TYPED drops b, and the /a visit at
        // 4000 lies outside the range.
        val infos = conn.getVisitInfos(1000L, 3000L, bit(VisitType.TYPED))
        assertEquals(
            listOf(
                HistoryVisitInfo("https://example.com/a", "A", 1000L, VisitType.LINK, false, null, false),
                HistoryVisitInfo("https://example.com/c", "C", 3000L, VisitType.EMBED, true, "https://example.com/c.png", true),
            ),
            infos,
        )
        // Pages run newest first over 4000, 3000, 2000, 1000. Offset 1 and count 2 give 3000 and
        // 2000, while excluding TYPED and EMBED leaves 4000 and 1000.
        assertEquals(listOf(3000L, 2000L), conn.getVisitPage(1L, 2L, 0).map { it.timestamp })
        assertEquals(listOf(4000L, 1000L), conn.getVisitPage(0L, 5L, bit(VisitType.TYPED) or bit(VisitType.EMBED)).map { it.timestamp })
    }

    @Test
    fun pagingWithABoundGivesEachVisitOnce() {
        // Three visits share 4000, so each call hands back the bound and offset to pass into the
        // next call. Six calls of two overrun the six visits; any repeat or gap would break the
        // order or URL-count checks.
        val times = listOf(5000L, 4000L, 4000L, 4000L, 3000L, 1000L)
        times.forEachIndexed { i, at -> visit("https://example.com/$i", at) }
        val seen = mutableListOf<HistoryVisitInfo>()
        var bound = Long.MAX_VALUE
        var offset = 0L
        repeat(times.size) {
            val page = conn.getVisitPageWithBound(bound, offset, 2L, 0)
            seen += page.infos
            bound = page.bound
            offset = page.offset
        }
        assertEquals(times, seen.map { it.timestamp })
        assertEquals(times.size, seen.map { it.url }.toSet().size)
    }

    @Test
    fun visitCountsForAllAndForAHost() {
        visit("https://www.example.com/a", 1000L)
        visit("https://www.example.com:8080/b?q=1", 2000L, VisitType.TYPED)
        visit("https://www.example.com/c", 3000L)
        visit("https://other.example/", 1500L)
        assertEquals(4L, conn.getVisitCount(0))
        assertEquals(3L, conn.getVisitCount(bit(VisitType.TYPED)))
        // Only visits before 3000 count, so the one at 3000 is left out. That leaves 1000 and
        // 2000, whose port and query do not stop the host match; excluding TYPED leaves 1.
        assertEquals(2L, conn.getVisitCountForHost("www.example.com", 3000L, 0))
        assertEquals(1L, conn.getVisitCountForHost("www.example.com", 3000L, bit(VisitType.TYPED)))
    }

    @Test
    fun visitedUrlsWithAndWithoutRemoteVisits() {
        visit("https://example.com/local", 1000L)
        visit("https://example.com/remote", 2000L, remote = true)
        conn.applyObservation(VisitObservation("https://example.com/unvisited", "title only", null, null, null, null))
        // A page known only by an observed title has no visit, so it reads false. An unparseable
        // string also yields false rather than an exception.
        assertEquals(
            listOf(true, true, false, false),
            conn.getVisited(listOf("https://example.com/local", "https://example.com/remote", "https://example.com/unvisited", "not a url")),
        )
        // With false, remote visits are left out; with true, both URLs come back in any order.
        assertEquals(listOf("https://example.com/local"), conn.getVisitedUrlsInRange(0L, 5000L, false))
        assertEquals(setOf("https://example.com/local", "https://example.com/remote"), conn.getVisitedUrlsInRange(0L, 5000L, true).toSet())
    }

    @Test
    fun eachDeleteRemovesOnlyItsVisits() {
        listOf(1000L, 2000L, 3000L).forEach { visit("https://example.com/a", it) }
        listOf(1500L, 2500L).forEach { visit("https://example.com/b", it) }
        visit("https://example.com/c", 5000L)

        // Only the /a visit at exactly 2000 goes; its other visits stay.
        conn.deleteVisit("https://example.com/a", 2000L)
        assertEquals(listOf(1000L, 1500L, 2500L, 3000L, 5000L), conn.getVisitInfos(0L, 9000L, 0).map { it.timestamp })
        conn.deleteVisitsFor("https://example.com/b")
        assertEquals(listOf(1000L, 3000L, 5000L), conn.getVisitInfos(0L, 9000L, 0).map { it.timestamp })
        // Removes 3000 and 5000, so the end of the range is inclusive.
        conn.deleteVisitsBetween(2000L, 5000L)
        assertEquals(listOf(1000L), conn.getVisitInfos(0L, 9000L, 0).map { it.timestamp })
        conn.deleteEverythingHistory()
        assertEquals(0L, conn.getVisitCount(0))
        // deleteEverythingHistory also leaves autocomplete with nothing to find, not just zero
        // visits.
        assertTrue(conn.queryAutocomplete("example", 10).isEmpty())
    }

    @Test
    fun aBadUrlIsRefused() {
        // A missing scheme, a scheme that starts with a digit, and an empty string all throw
        // UrlParseFailed, and nothing is stored.
        for (url in listOf("example.com/no-scheme", "1http://example.com/", "")) {
            assertThrows(PlacesApiException.UrlParseFailed::class.java) { visit(url, 1000L) }
        }
        assertThrows(PlacesApiException.UrlParseFailed::class.java) { conn.deleteVisitsFor("no scheme") }
        assertEquals(0L, conn.getVisitCount(0))
    }
}
