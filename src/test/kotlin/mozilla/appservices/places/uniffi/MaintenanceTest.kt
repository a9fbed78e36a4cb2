/*
 * Runs the maintenance calls and the iOS history import against a real database. dbSize reads the
 * file size through a prune call that removes nothing. iosDatabase uses plain JDBC to build an
 * SQLite file with the two tables the import reads. The interrupt test runs a large import on
 * another thread and interrupts it through a handle from the same connection.
 */
package mozilla.appservices.places.uniffi

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.sql.DriverManager
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

class MaintenanceTest : PlacesTestBase() {
    /**
     * A size limit of UInt.MAX_VALUE is never exceeded, and a count of 0 prunes no visits, so only
     * the reported size is used.
     */
    private fun dbSize() = conn.runMaintenancePrune(UInt.MAX_VALUE, 0u).dbSizeBefore

    // An iOS history database: pages in `history`, visits in `visits` with dates in microseconds.
    private fun iosDatabase(visits: List<Triple<String, Long, Int>>): String {
        val path = dir.resolve("ios.db").toString()
        // All rows go in one transaction, committed before the path is returned.
        DriverManager.getConnection("jdbc:sqlite:$path").use { db ->
            db.autoCommit = false
            db.createStatement().use {
                it.execute("CREATE TABLE history(id INTEGER PRIMARY KEY, url TEXT, title TEXT)")
                it.execute("CREATE TABLE visits(siteID INTEGER, date INTEGER, type INTEGER)")
            }
            val page = db.prepareStatement("INSERT INTO history(id, url, title) VALUES (?, ?, ?)")
            val visit = db.prepareStatement("INSERT INTO visits(siteID, date, type) VALUES (?, ?, ?)")
            visits.forEachIndexed { i, (url, ms, type) ->
                page.setInt(1, i); page.setString(2, url); page.setString(3, "Title $i"); page.executeUpdate()
                // The visit links to its page through siteID = i and stores the date as
                // milliseconds × 1000, i.e. microseconds.
                visit.setInt(1, i); visit.setLong(2, ms * 1000); visit.setInt(3, type); visit.executeUpdate()
            }
            db.commit()
        }
        return path
    }

    @Test
    fun pruneRemovesTheOldestVisitsOnlyAboveTheSizeLimit() {
        listOf(3000L, 1000L, 2000L, 4000L).forEach { visit("https://example.com/$it", it) }
        // The size is under the limit, so nothing is pruned even though 10 visits were allowed.
        val above = conn.runMaintenancePrune(UInt.MAX_VALUE, 10u)
        assertFalse(above.prunedVisits)
        assertEquals(4L, conn.getVisitCount(0))

        // A 1-byte limit is always exceeded, and a count of 2 removes the two oldest visits, 1000
        // and 2000.
        val pruned = conn.runMaintenancePrune(1u, 2u)
        assertTrue(pruned.prunedVisits)
        assertTrue(pruned.dbSizeBefore > 1u)
        assertEquals(listOf(3000L, 4000L), conn.getVisitInfos(0L, 9000L, 0).map { it.timestamp })
    }

    @Test
    fun optimizeCheckpointAndVacuumRunAndVacuumShrinks() {
        val title = "x".repeat(2000)
        // 300 pages with 2000-character titles grow the file, and deleting everything leaves the
        // space unused. Vacuum must then bring the size below a quarter of the post-checkpoint
        // size.
        repeat(300) { visit("https://example.com/$it", it.toLong(), title = title) }
        conn.deleteEverythingHistory()
        conn.runMaintenanceOptimize()
        conn.runMaintenanceCheckpoint()
        val before = dbSize()
        conn.runMaintenanceVacuum()
        assertTrue(dbSize() < before / 4u, "vacuum shrinks the database")
    }

    @Test
    fun interruptStopsACallRunningOnTheConnection() {
        // 100,000 rows give the import time to run while this thread interrupts it every
        // millisecond until the import thread ends. The AtomicReference carries the outcome back
        // across threads.
        val path = iosDatabase(List(100_000) { Triple("https://example.com/$it", 1000L + it, 1) })
        val handle = conn.newInterruptHandle()
        val failure = AtomicReference<Throwable>()
        val call = thread { failure.set(runCatching { conn.placesHistoryImportFromIos(path, 0L) }.exceptionOrNull()) }
        while (call.isAlive) {
            handle.interrupt()
            Thread.sleep(1)
        }
        assertTrue(failure.get() is PlacesApiException.OperationInterrupted, "got ${failure.get()}")
        // The interrupted import leaves no visits behind.
        assertEquals(0L, conn.getVisitCount(0))
        handle.close()
    }

    @Test
    fun iosHistoryImportsVisitsSinceTheLastSync() {
        val path = iosDatabase(
            listOf(
                Triple("https://example.com/old", 1000L, 1),
                Triple("https://example.com/a", 5000L, 2),
                Triple("not a url", 6000L, 1),
                Triple("https://example.com/b", 7000L, 99),
                Triple("https://example.com/c", 8000L, 1),
            ),
        )
        val result = conn.placesHistoryImportFromIos(path, 5000L)
        // The 5000 cutoff is inclusive, so four visits count and "old" is skipped. "not a url" and
        // type 99 fail; types 2 and 1 become TYPED and LINK.
        assertEquals(Triple(4u, 2u, 2u), Triple(result.numTotal, result.numSucceeded, result.numFailed))
        assertEquals(
            listOf(Triple("https://example.com/a", 5000L, VisitType.TYPED), Triple("https://example.com/c", 8000L, VisitType.LINK)),
            conn.getVisitInfos(0L, 9000L, 0).map { Triple(it.url, it.timestamp, it.visitType) },
        )
        // The title comes from the history row of index 1.
        assertEquals("Title 1", conn.getVisitInfos(0L, 9000L, 0).first().title)
        assertThrows(PlacesApiException::class.java) { conn.placesHistoryImportFromIos(dir.resolve("missing.db").toString(), 0L) }
    }
}
