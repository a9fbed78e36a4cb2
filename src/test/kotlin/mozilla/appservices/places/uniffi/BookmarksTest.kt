/*
 * Exercises the bookmark calls of the places connection `conn`. It covers tree shape and positions
 * through insert, update and delete, lookups by guid, url, keyword and search text, and counting.
 * It also runs two threads inserting on one connection and checks the errors raised for broken
 * tree rules. The helpers insert through bookmarksInsert, appending into unfiled_____ by default,
 * and read folders back through bookmarksGetByGuid, so many assertions compare child order as
 * lists.
 */
package mozilla.appservices.places.uniffi

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.sql.DriverManager
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

class BookmarksTest : PlacesTestBase() {
    /**
     * Guid of the unfiled root; every helper defaults to it as the parent.
     */
    private val unfiled = "unfiled_____"

    /**
     * Passes null as the guid so the connection generates one, and returns that guid to the test.
     */
    private fun bookmark(url: String, parent: String = unfiled, position: BookmarkPosition = BookmarkPosition.Append, title: String? = null, added: Long? = null) =
        conn.bookmarksInsert(InsertableBookmarkItem.Bookmark(InsertableBookmark(null, parent, position, added, null, url, title)))

    /**
     * Takes a caller-chosen guid, so tests can refer to the folder without reading the result.
     */
    private fun folder(guid: String, parent: String = unfiled, children: List<InsertableBookmarkItem> = emptyList()) =
        conn.bookmarksInsert(InsertableBookmarkItem.Folder(InsertableBookmarkFolder(guid, parent, BookmarkPosition.Append, null, null, guid, children)))

    /**
     * The cast fails with an exception if the guid is missing or is not a folder.
     */
    private fun folderOf(guid: String, children: Boolean = false) = (conn.bookmarksGetByGuid(guid, children) as BookmarkItem.Folder).f

    private fun childrenOf(guid: String) = folderOf(guid).childGuids

    @Test
    fun aFolderWithChildrenReadsBackByGuidAndAsATree() {
        // Nested children carry an empty parent guid and end up under the enclosing folder, as the
        // parentGuid checks below show.
        folder(
            "folder______",
            children = listOf(
                InsertableBookmarkItem.Bookmark(InsertableBookmark("bookmark____", "", BookmarkPosition.Append, 10L, 11L, "https://example.com/", "Example")),
                InsertableBookmarkItem.Separator(InsertableBookmarkSeparator("separator___", "", BookmarkPosition.Append, 12L, 13L)),
                InsertableBookmarkItem.Folder(
                    InsertableBookmarkFolder(
                        "subfolder___", "", BookmarkPosition.Append, null, null, "Sub",
                        listOf(InsertableBookmarkItem.Bookmark(InsertableBookmark("deep________", "", BookmarkPosition.Append, null, null, "https://deep.example/", null))),
                    ),
                ),
            ),
        )
        val bare = folderOf("folder______")
        assertEquals(unfiled, bare.parentGuid)
        assertEquals(listOf("bookmark____", "separator___", "subfolder___"), bare.childGuids)
        assertNull(bare.childNodes)

        // One level deep: the bookmark sits at position 0 and the separator at 1, both under
        // folder______, and their given timestamps come back unchanged.
        val withChildren = folderOf("folder______", children = true).childNodes!!
        assertEquals(BookmarkItem.Bookmark(BookmarkData("bookmark____", "folder______", 0u, 10L, 11L, "https://example.com/", "Example")), withChildren[0])
        assertEquals(BookmarkItem.Separator(BookmarkSeparator("separator___", 12L, 13L, "folder______", 1u)), withChildren[1])
        val sub = (withChildren[2] as BookmarkItem.Folder).f
        assertEquals(listOf("deep________"), sub.childGuids)
        assertNull(sub.childNodes)

        // bookmarksGetTree fills nodes below the first level, so the deep bookmark is reachable
        // through the subfolder.
        val tree = (conn.bookmarksGetTree("folder______") as BookmarkItem.Folder).f
        val deep = ((tree.childNodes!![2] as BookmarkItem.Folder).f.childNodes!!.single() as BookmarkItem.Bookmark).b
        assertEquals("https://deep.example/", deep.url)
        // Unknown guids give null from both lookups instead of throwing.
        assertNull(conn.bookmarksGetByGuid("missing_____", true))
        assertNull(conn.bookmarksGetTree("missing_____"))
    }

    @Test
    fun insertingAtAPositionShiftsLaterSiblings() {
        // Trace: first is at 0 and second at 1. front at 0 shifts them to 1 and 2. 99 is past the
        // end, so past lands at 3.
        val first = bookmark("https://example.com/1")
        val second = bookmark("https://example.com/2")
        val front = bookmark("https://example.com/0", position = BookmarkPosition.Specific(0u))
        val past = bookmark("https://example.com/3", position = BookmarkPosition.Specific(99u))
        // Generated guids are 12 characters, the same length as the root guids.
        assertEquals(12, front.length)
        assertEquals(listOf(front, first, second, past), childrenOf(unfiled))
        assertEquals(2u, (conn.bookmarksGetByGuid(second, false) as BookmarkItem.Bookmark).b.position)
    }

    @Test
    fun twoThreadsInsertingOnOneConnectionKeepEveryBookmarkInPlace() {
        // Exceptions inside a thread would not fail the test, so they are counted here instead.
        val failures = AtomicInteger()
        List(2) { t ->
            thread {
                repeat(300) {
                    // Both threads insert at position 0, so each insert shifts every existing
                    // child; 2 × 300 gives 600 inserts.
                    runCatching { bookmark("https://example.com/$t/$it", position = BookmarkPosition.Specific(0u)) }.onFailure { failures.incrementAndGet() }
                }
            }
        }.forEach { it.join() }
        assertEquals(0, failures.get())
        // Positions must run 0 to 599, with no gap or repeat left by the concurrent shifts.
        assertEquals(List(600) { it.toUInt() }, folderOf(unfiled, children = true).childNodes!!.map { (it as BookmarkItem.Bookmark).b.position })
    }

    @Test
    fun recentAllWithUrlAndSearch() {
        // The added times are 1000, 3000 and 2000, plus a separator at 9000.
        bookmark("https://example.com/a", title = "Alpha", added = 1000L)
        bookmark("https://example.com/b", title = "Beta", added = 3000L)
        bookmark("https://example.com/a", parent = "menu________", added = 2000L)
        conn.bookmarksInsert(InsertableBookmarkItem.Separator(InsertableBookmarkSeparator(null, unfiled, BookmarkPosition.Append, 9000L, null)))
        fun urls(items: List<BookmarkItem>) = items.map { (it as BookmarkItem.Bookmark).b.url }

        // Newest first by added time: b (3000), then the menu copy of a (2000). The separator at
        // 9000 does not appear, or the Bookmark cast in urls would fail.
        assertEquals(listOf("https://example.com/b", "https://example.com/a"), urls(conn.bookmarksGetRecent(2)))
        assertEquals(setOf(unfiled, "menu________"), conn.bookmarksGetAllWithUrl("https://example.com/a").map { (it as BookmarkItem.Bookmark).b.parentGuid }.toSet())
        assertEquals(listOf("https://example.com/b"), urls(conn.bookmarksSearch("BET", 10)))
        assertEquals(3, conn.bookmarksSearch("example.com", 10).size)
        assertTrue(conn.bookmarksSearch("", 10).isEmpty())
    }

    @Test
    fun keywordStoredInTheDatabaseGivesItsUrl() {
        // PlacesConnectionInterface has no call that adds a keyword, so the row goes in over JDBC
        // to the same database file.
        DriverManager.getConnection("jdbc:sqlite:$dbPath").use { db ->
            db.prepareStatement("INSERT INTO keywords(keyword, url) VALUES (?, ?)").use {
                it.setString(1, "ex")
                it.setString(2, "https://example.com/")
                it.executeUpdate()
            }
        }
        assertEquals("https://example.com/", conn.bookmarksGetUrlForKeyword("ex"))
        assertNull(conn.bookmarksGetUrlForKeyword("none"))
    }

    @Test
    fun countsBookmarksAtAnyDepthUnderTwoFolders() {
        // a___________ holds a1__________ and bookmark 1, and a1__________ holds 2. b___________,
        // in menu, holds 3, and 4 sits directly in unfiled.
        folder("a___________", children = listOf(InsertableBookmarkItem.Folder(InsertableBookmarkFolder("a1__________", "", BookmarkPosition.Append, null, null, null, emptyList()))))
        folder("b___________", parent = "menu________")
        bookmark("https://example.com/1", parent = "a___________")
        bookmark("https://example.com/2", parent = "a1__________")
        bookmark("https://example.com/3", parent = "b___________")
        bookmark("https://example.com/4")
        // Under a and b, bookmarks 1, 2 and 3 give 3; the folder a1__________ is not counted.
        assertEquals(3u, conn.bookmarksCountBookmarksInTrees(listOf("a___________", "b___________")))
        // Under unfiled and menu, all four bookmarks are reached through the nested folders, while
        // the three folders add nothing.
        assertEquals(4u, conn.bookmarksCountBookmarksInTrees(listOf(unfiled, "menu________")))
    }

    @Test
    fun updateChangesTitleUrlParentAndPosition() {
        val a = bookmark("https://example.com/a", title = "A")
        val b = bookmark("https://example.com/b")
        val c = bookmark("https://example.com/c")
        folder("target______", parent = "menu________")

        conn.bookmarksUpdate(BookmarkUpdateInfo(a, "New", "https://example.org/", null, null))
        val updated = (conn.bookmarksGetByGuid(a, false) as BookmarkItem.Bookmark).b
        assertEquals("New" to "https://example.org/", updated.title to updated.url)

        // The order starts as [a, b, c]; moving c to 0 gives [c, a, b].
        conn.bookmarksUpdate(BookmarkUpdateInfo(c, null, null, null, 0u))
        assertEquals(listOf(c, a, b), childrenOf(unfiled))
        // Position 5 is past the end of three children, so c goes last.
        conn.bookmarksUpdate(BookmarkUpdateInfo(c, null, null, null, 5u))
        assertEquals(listOf(a, b, c), childrenOf(unfiled))

        // Changing only the parent moves a into the empty target and keeps the title set earlier.
        conn.bookmarksUpdate(BookmarkUpdateInfo(a, null, null, "target______", null))
        assertEquals(listOf(b, c), childrenOf(unfiled))
        assertEquals(listOf(a), childrenOf("target______"))
        assertEquals("New", (conn.bookmarksGetByGuid(a, false) as BookmarkItem.Bookmark).b.title)
    }

    @Test
    fun deleteAFolderWithItsChildrenThenEverything() {
        // Unfiled becomes [before, folder, after], with after at position 2.
        val before = bookmark("https://example.com/before")
        folder("folder______", children = listOf(InsertableBookmarkItem.Bookmark(InsertableBookmark("child_______", "", BookmarkPosition.Append, null, null, "https://example.com/child", null))))
        val after = bookmark("https://example.com/after")

        assertTrue(conn.bookmarksDelete("folder______"))
        assertNull(conn.bookmarksGetByGuid("child_______", false))
        assertEquals(listOf(before, after), childrenOf(unfiled))
        // after drops from 2 to 1, so the positions close up.
        assertEquals(1u, (conn.bookmarksGetByGuid(after, false) as BookmarkItem.Bookmark).b.position)
        // A second delete of the same guid returns false instead of throwing.
        assertFalse(conn.bookmarksDelete("folder______"))

        conn.bookmarksDeleteEverything()
        assertEquals(emptyList<String>(), childrenOf(unfiled))
        assertEquals(listOf("menu________", "toolbar_____", "unfiled_____", "mobile______"), childrenOf("root________"))
    }

    @Test
    fun brokenTreeRulesAreRefused() {
        // outer_______ holds inner_______, which gives the parent-child pair for the cycle checks.
        folder("outer_______", children = listOf(InsertableBookmarkItem.Folder(InsertableBookmarkFolder("inner_______", "", BookmarkPosition.Append, null, null, null, emptyList()))))
        val b = bookmark("https://example.com/")

        // A missing guid, whether as parent or as update target, raises UnknownBookmarkItem.
        assertThrows(PlacesApiException.UnknownBookmarkItem::class.java) { bookmark("https://example.com/", parent = "missing_____") }
        assertThrows(PlacesApiException.UnknownBookmarkItem::class.java) { conn.bookmarksUpdate(BookmarkUpdateInfo("missing_____", "x", null, null, null)) }
        // Rule breaks raise InvalidBookmarkOperation: a bookmark straight under root, a bookmark
        // used as parent, a duplicate guid, editing or deleting a root, a url on a folder, and
        // moving a folder into its child or into itself.
        assertThrows(PlacesApiException.InvalidBookmarkOperation::class.java) { bookmark("https://example.com/", parent = "root________") }
        assertThrows(PlacesApiException.InvalidBookmarkOperation::class.java) { bookmark("https://example.com/", parent = b) }
        assertThrows(PlacesApiException.InvalidBookmarkOperation::class.java) { folder("outer_______") }
        assertThrows(PlacesApiException.InvalidBookmarkOperation::class.java) { conn.bookmarksUpdate(BookmarkUpdateInfo(unfiled, "x", null, null, null)) }
        assertThrows(PlacesApiException.InvalidBookmarkOperation::class.java) { conn.bookmarksDelete("menu________") }
        assertThrows(PlacesApiException.InvalidBookmarkOperation::class.java) { conn.bookmarksUpdate(BookmarkUpdateInfo("outer_______", null, "https://example.com/", null, null)) }
        assertThrows(PlacesApiException.InvalidBookmarkOperation::class.java) { conn.bookmarksUpdate(BookmarkUpdateInfo("outer_______", null, null, "inner_______", null)) }
        assertThrows(PlacesApiException.InvalidBookmarkOperation::class.java) { conn.bookmarksUpdate(BookmarkUpdateInfo("outer_______", null, null, "outer_______", null)) }
        assertThrows(PlacesApiException.UrlParseFailed::class.java) { bookmark("no scheme") }

        // None of the refused calls changed the tree.
        assertEquals(listOf("outer_______", b), childrenOf(unfiled))
        assertEquals(listOf("inner_______"), childrenOf("outer_______"))
    }
}
