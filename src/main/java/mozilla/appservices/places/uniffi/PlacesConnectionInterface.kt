/*
 * Operations on one places connection: visits and history, history metadata, bookmarks,
 * autocomplete and database maintenance. Every method except newInterruptHandle declares
 * PlacesApiException. Each method has a matching uniffi_places_fn_method_placesconnection_*
 * function in UniffiLib that takes the connection pointer first.
 */
package mozilla.appservices.places.uniffi

interface PlacesConnectionInterface {
    @Throws(PlacesApiException::class)
    fun `acceptResult`(`searchString`: kotlin.String, `url`: kotlin.String)

    @Throws(PlacesApiException::class)
    fun `applyObservation`(`visit`: VisitObservation)

    /**
     * Counts bookmarks at any depth under the given folders, not the folders themselves; in the
     * tests, trees holding three folders and four bookmarks give 4.
     */
    @Throws(PlacesApiException::class)
    fun `bookmarksCountBookmarksInTrees`(`folderGuids`: List<Guid>): kotlin.UInt

    /**
     * True when the item was deleted and false when the guid is already gone. Deleting a folder
     * removes its children and closes the gap in its parent's positions, and a root folder is
     * refused with InvalidBookmarkOperation.
     */
    @Throws(PlacesApiException::class)
    fun `bookmarksDelete`(`id`: Guid): kotlin.Boolean

    /**
     * Afterwards the tests find unfiled_____ empty and the four roots still under root________.
     */
    @Throws(PlacesApiException::class)
    fun `bookmarksDeleteEverything`()

    /**
     * Matches across parents: in the tests the same url in unfiled_____ and in menu________
     * returns both items.
     */
    @Throws(PlacesApiException::class)
    fun `bookmarksGetAllWithUrl`(`url`: kotlin.String): List<BookmarkItem>

    /**
     * With getDirectChildren false, only childGuids is filled and childNodes stays null. With
     * true, childNodes holds one level, whose subfolders again have null childNodes. An unknown
     * guid gives null.
     */
    @Throws(PlacesApiException::class)
    fun `bookmarksGetByGuid`(`guid`: Guid, `getDirectChildren`: kotlin.Boolean): BookmarkItem?

    @Throws(PlacesApiException::class)
    fun `bookmarksGetRecent`(`limit`: kotlin.Int): List<BookmarkItem>

    /**
     * Unlike bookmarksGetByGuid, nested folders get their childNodes filled too; an unknown guid
     * gives null.
     */
    @Throws(PlacesApiException::class)
    fun `bookmarksGetTree`(`itemGuid`: Guid): BookmarkItem?

    @Throws(PlacesApiException::class)
    fun `bookmarksGetUrlForKeyword`(`keyword`: kotlin.String): Url?

    @Throws(PlacesApiException::class)
    fun `bookmarksInsert`(`bookmark`: InsertableBookmarkItem): Guid

    /**
     * In the tests "BET" finds the title Beta regardless of case, "example.com" finds all three
     * urls, and an empty query returns nothing.
     */
    @Throws(PlacesApiException::class)
    fun `bookmarksSearch`(`query`: kotlin.String, `limit`: kotlin.Int): List<BookmarkItem>

    /**
     * Null fields are left unchanged, and a position past the end moves the item last. Moving a
     * folder into itself or its child, giving a folder a url, or editing a root throws
     * InvalidBookmarkOperation.
     */
    @Throws(PlacesApiException::class)
    fun `bookmarksUpdate`(`data`: BookmarkUpdateInfo)

    @Throws(PlacesApiException::class)
    fun `deleteEverythingHistory`()

    @Throws(PlacesApiException::class)
    fun `deleteVisit`(`url`: kotlin.String, `timestamp`: kotlin.Long)

    @Throws(PlacesApiException::class)
    fun `deleteVisitsBetween`(`start`: kotlin.Long, `end`: kotlin.Long)

    @Throws(PlacesApiException::class)
    fun `deleteVisitsFor`(`url`: kotlin.String)

    @Throws(PlacesApiException::class)
    fun `getHistoryHighlights`(`weights`: HistoryHighlightWeights, `limit`: kotlin.Int): List<HistoryHighlight>

    @Throws(PlacesApiException::class)
    fun `getHistoryMetadataBetween`(`start`: kotlin.Long, `end`: kotlin.Long): List<HistoryMetadata>

    @Throws(PlacesApiException::class)
    fun `getHistoryMetadataSince`(`since`: kotlin.Long): List<HistoryMetadata>

    @Throws(PlacesApiException::class)
    fun `getLatestHistoryMetadataForUrl`(`url`: Url): HistoryMetadata?

    @Throws(PlacesApiException::class)
    fun `getTopFrecentSiteInfos`(`numItems`: kotlin.Int, `thresholdOption`: FrecencyThresholdOption): List<TopFrecentSiteInfo>

    @Throws(PlacesApiException::class)
    fun `getVisitCount`(`excludeTypes`: kotlin.Int): kotlin.Long

    @Throws(PlacesApiException::class)
    fun `getVisitCountForHost`(`host`: kotlin.String, `before`: kotlin.Long, `excludeTypes`: kotlin.Int): kotlin.Long

    @Throws(PlacesApiException::class)
    fun `getVisitInfos`(`startDate`: kotlin.Long, `endDate`: kotlin.Long, `excludeTypes`: kotlin.Int): List<HistoryVisitInfo>

    @Throws(PlacesApiException::class)
    fun `getVisitPage`(`offset`: kotlin.Long, `count`: kotlin.Long, `excludeTypes`: kotlin.Int): List<HistoryVisitInfo>

    @Throws(PlacesApiException::class)
    fun `getVisitPageWithBound`(`bound`: kotlin.Long, `offset`: kotlin.Long, `count`: kotlin.Long, `excludeTypes`: kotlin.Int): HistoryVisitInfosWithBound

    @Throws(PlacesApiException::class)
    fun `getVisited`(`urls`: List<kotlin.String>): List<kotlin.Boolean>

    @Throws(PlacesApiException::class)
    fun `getVisitedUrlsInRange`(`start`: kotlin.Long, `end`: kotlin.Long, `includeRemote`: kotlin.Boolean): List<Url>

    @Throws(PlacesApiException::class)
    fun `matchUrl`(`query`: kotlin.String): Url?

    @Throws(PlacesApiException::class)
    fun `metadataDelete`(`url`: kotlin.String, `referrerUrl`: Url?, `searchTerm`: kotlin.String?)

    @Throws(PlacesApiException::class)
    fun `metadataDeleteOlderThan`(`olderThan`: kotlin.Long)

    fun `newInterruptHandle`(): SqlInterruptHandle

    @Throws(PlacesApiException::class)
    fun `noteHistoryMetadataObservation`(`data`: HistoryMetadataObservation, `options`: NoteHistoryMetadataObservationOptions)

    @Throws(PlacesApiException::class)
    fun `placesHistoryImportFromIos`(`dbPath`: kotlin.String, `lastSyncTimestamp`: kotlin.Long): HistoryMigrationResult

    @Throws(PlacesApiException::class)
    fun `queryAutocomplete`(`search`: kotlin.String, `limit`: kotlin.Int): List<SearchResult>

    @Throws(PlacesApiException::class)
    fun `queryHistoryMetadata`(`query`: kotlin.String, `limit`: kotlin.Int): List<HistoryMetadata>

    @Throws(PlacesApiException::class)
    fun `runMaintenanceCheckpoint`()

    @Throws(PlacesApiException::class)
    fun `runMaintenanceOptimize`()

    @Throws(PlacesApiException::class)
    fun `runMaintenancePrune`(`dbSizeLimit`: kotlin.UInt, `pruneLimit`: kotlin.UInt): RunMaintenanceMetrics

    @Throws(PlacesApiException::class)
    fun `runMaintenanceVacuum`()
}
