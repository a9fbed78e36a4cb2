/*
 * Exercises history metadata through a connection: recording observations, reading the latest
 * record for a URL, time ranges, text queries, deletes and highlight scores. Every record is
 * created by observe. It builds an observation whose fifth field is null and applies the chosen
 * page-missing behaviour. It then sleeps 3 ms, so successive records get distinct timestamps. The
 * strict ordering and range assertions rely on those distinct timestamps.
 */
package mozilla.appservices.places.uniffi

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HistoryMetadataTest : PlacesTestBase() {
    private fun observe(
        url: String,
        viewTime: Int? = null,
        referrer: String? = null,
        search: String? = null,
        title: String? = null,
        ifPageMissing: HistoryMetadataPageMissingBehavior = HistoryMetadataPageMissingBehavior.INSERT_PAGE,
    ) {
        conn.noteHistoryMetadataObservation(
            HistoryMetadataObservation(url, referrer, search, viewTime, null, title),
            NoteHistoryMetadataObservationOptions(ifPageMissing),
        )
        // Without this pause, two observations could share an updatedAt, and the comparisons and
        // newest-first orders below would become ambiguous.
        Thread.sleep(3)
    }

    @Test
    fun observationsOfOneKeyAddTheirViewTimes() {
        observe("https://example.com/", 100, title = "Example")
        val first = conn.getLatestHistoryMetadataForUrl("https://example.com/")!!
        observe("https://example.com/", 50)
        val second = conn.getLatestHistoryMetadataForUrl("https://example.com/")!!

        // Both observations share the URL and have no referrer or search, so they update one
        // record. Their view times add up, 100 + 50 = 150, and createdAt is kept while updatedAt
        // moves forward. The title from the first observation survives the second one's null, and
        // documentType reads back as REGULAR.
        assertEquals(150, second.totalViewTime)
        assertEquals(first.createdAt, second.createdAt)
        assertTrue(second.updatedAt > first.updatedAt)
        assertEquals("Example", second.title)
        assertEquals(DocumentType.REGULAR, second.documentType)
    }

    @Test
    fun aMissingPageIsDroppedOrInserted() {
        // IGNORE_OBSERVATION stores nothing while the page is missing. Once INSERT_PAGE has
        // created the page, an ignoring observation does add to it: 10 + 5 = 15.
        observe("https://example.com/", 10, ifPageMissing = HistoryMetadataPageMissingBehavior.IGNORE_OBSERVATION)
        assertNull(conn.getLatestHistoryMetadataForUrl("https://example.com/"))
        observe("https://example.com/", 10)
        assertEquals(10, conn.getLatestHistoryMetadataForUrl("https://example.com/")!!.totalViewTime)
        observe("https://example.com/", 5, ifPageMissing = HistoryMetadataPageMissingBehavior.IGNORE_OBSERVATION)
        assertEquals(15, conn.getLatestHistoryMetadataForUrl("https://example.com/")!!.totalViewTime)
    }

    @Test
    fun latestBetweenSinceAndQueryAreNewestFirst() {
        observe("https://example.com/a", 1, search = "kittens")
        val afterA = System.currentTimeMillis()
        Thread.sleep(3)
        observe("https://example.com/b", 1, title = "Puppies")
        observe("https://example.com/a", 1, referrer = "https://example.com/b")
        val afterLast = System.currentTimeMillis()

        assertEquals("https://example.com/b", conn.getLatestHistoryMetadataForUrl("https://example.com/a")!!.referrerUrl)
        val all = conn.getHistoryMetadataSince(0L)
        // The two /a observations stay separate records because their search term and referrer
        // differ. Results come newest first: the referred /a, then b, then the "kittens" /a.
        assertEquals(listOf("https://example.com/a", "https://example.com/b", "https://example.com/a"), all.map { it.url })
        // The start afterA excludes the first record, and b comes back although the end equals its
        // own updatedAt, so the upper bound is inclusive.
        assertEquals(listOf("https://example.com/b"), conn.getHistoryMetadataBetween(afterA, all[1].updatedAt).map { it.url })
        assertEquals(2, conn.getHistoryMetadataSince(afterA).size)
        assertTrue(conn.getHistoryMetadataSince(afterLast + 1).isEmpty())
        // Queries match case-insensitively by substring. "KITTEN" finds the search term, "pupp"
        // finds the title, and "example.com/a" finds both /a records; a limit of 1 caps the result
        // at one.
        assertEquals(listOf("kittens"), conn.queryHistoryMetadata("KITTEN", 10).map { it.searchTerm })
        assertEquals(listOf("https://example.com/b"), conn.queryHistoryMetadata("pupp", 10).map { it.url })
        assertEquals(2, conn.queryHistoryMetadata("example.com/a", 10).size)
        assertEquals(1, conn.queryHistoryMetadata("example", 1).size)
    }

    @Test
    fun deleteByKeyAndOlderThan() {
        observe("https://example.com/", 1)
        observe("https://example.com/", 1, search = "s")
        observe("https://example.com/", 1, referrer = "https://example.org/")
        // Null referrer and search match only the record where both are null, not every record for
        // the URL. The record with search "s" and the one with a referrer remain, newest first.
        conn.metadataDelete("https://example.com/", null, null)
        assertEquals(listOf("https://example.org/" to null, null to "s"), conn.getHistoryMetadataSince(0L).map { it.referrerUrl to it.searchTerm })
        conn.metadataDelete("https://example.com/", "https://example.org/", null)
        assertEquals(listOf("s"), conn.getHistoryMetadataSince(0L).map { it.searchTerm })

        // cut lies after every record so far, and the sleep keeps the next observation after cut,
        // so only that newest record survives metadataDeleteOlderThan.
        val cut = System.currentTimeMillis() + 1
        Thread.sleep(3)
        observe("https://example.org/", 1)
        conn.metadataDeleteOlderThan(cut)
        assertEquals(listOf("https://example.org/"), conn.getHistoryMetadataSince(0L).map { it.url })
    }

    @Test
    fun highlightsFollowTheWeights() {
        observe("https://long.example/", 1000)
        observe("https://often.example/", 10)
        listOf(1000L, 2000L, 3000L).forEach { visit("https://often.example/", it) }
        visit("https://unobserved.example/", 1000L)

        // unobserved.example has visits but no metadata and never appears. With weight only on the
        // first field, long.example scores 1.0 × 1000 view time = 1000.0. Weighting only the
        // second field puts often.example first, after its three visits.
        val byViewTime = conn.getHistoryHighlights(HistoryHighlightWeights(1.0, 0.0), 10)
        assertEquals(listOf("https://long.example/", "https://often.example/"), byViewTime.map { it.url })
        assertEquals(1000.0, byViewTime[0].score)
        val byFrequency = conn.getHistoryHighlights(HistoryHighlightWeights(0.0, 1.0), 10)
        assertEquals(listOf("https://often.example/", "https://long.example/"), byFrequency.map { it.url })
        assertEquals(1, conn.getHistoryHighlights(HistoryHighlightWeights(1.0, 1.0), 1).size)
    }
}
