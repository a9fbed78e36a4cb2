/*
 * JUnit gives each test a temporary directory. open creates the api and a read-write connection
 * there before the test, and close shuts them after it. visit records one visit with a null
 * preview image.
 */
package mozilla.appservices.places.uniffi

import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

// Each test gets a fresh database, opened as the program does: placesApiNew(path).newConnection(...).
abstract class PlacesTestBase {
    @TempDir
    lateinit var dir: Path
    lateinit var api: PlacesApi
    lateinit var conn: PlacesConnection

    val dbPath get() = dir.resolve("places.db").toString()

    @BeforeEach
    fun open() {
        api = placesApiNew(dbPath)
        conn = api.newConnection(ConnectionType.READ_WRITE)
    }

    @AfterEach
    fun close() {
        // The connection is closed before the api that created it.
        conn.close()
        api.close()
    }

    /**
     * remote and title stay null unless the caller sets them.
     */
    fun visit(url: String, at: Long, type: VisitType = VisitType.LINK, remote: Boolean? = null, title: String? = null) =
        conn.applyObservation(VisitObservation(url, title, type, at, remote, null))
}
