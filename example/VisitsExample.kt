// Records visits to the URLs given (or two built in) in the places database at the path given,
// then prints the visits read back and the visit count.
import mozilla.appservices.places.uniffi.ConnectionType
import mozilla.appservices.places.uniffi.VisitObservation
import mozilla.appservices.places.uniffi.VisitType
import mozilla.appservices.places.uniffi.placesApiNew

fun main(args: Array<String>) {
    val path = args.getOrElse(0) { "places-example.db" }
    val urls = args.drop(1).ifEmpty { listOf("https://example.com/", "https://example.org/news") }
    placesApiNew(path).use { api ->
        api.newConnection(ConnectionType.READ_WRITE).use { conn ->
            urls.forEach { conn.applyObservation(VisitObservation(it, null, VisitType.LINK, null, null, null)) }
            conn.getVisitInfos(0, Long.MAX_VALUE, 0).forEach { println("${it.timestamp} ${it.visitType} ${it.url}") }
            println("visit count: ${conn.getVisitCount(0)}")
        }
    }
}
