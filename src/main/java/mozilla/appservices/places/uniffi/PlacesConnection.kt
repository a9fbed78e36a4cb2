/*
 * Wraps a native places connection handle so Kotlin code can call its bookmark, history, metadata
 * and maintenance operations. Each public method runs inside callWithPointer, which raises an
 * atomic call counter, hands the block a pointer from uniffiClonePointer, and releases the counter
 * afterwards. Inside the block, the method lowers its Kotlin arguments with FfiConverter objects,
 * calls the matching UniffiLib function with a status argument, and lifts any returned value back
 * into Kotlin types. The counter starts at 1 for the object itself, and destroy or close removes
 * that share. The native handle is freed through the registered cleaner only once the counter
 * reaches zero, so a call in flight keeps the handle alive, and any call started after that fails
 * with IllegalStateException.
 */
package mozilla.appservices.places.uniffi

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Implements both Disposable and AutoCloseable, so it can be released by destroy() or by close(),
 * for example in a use block; both paths run the same guarded release in destroy.
 */
open class PlacesConnection: Disposable, AutoCloseable, PlacesConnectionInterface
{

    /**
     * @suppress
     */
    constructor(pointer: Pointer) {
        this.pointer = pointer
        // Registration ties the native free to cleanable.clean(), which destroy and
        // callWithPointer call only when the call counter drops to zero; the action holds the
        // pointer value, not this object.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * @suppress
     *
     * This constructor can be used to instantiate a fake object. Any attempt to actually
     * use an object constructed this way will fail as there is no connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // The pointer property has already been set to null just above, so the registered action
        // holds null and its run() frees nothing.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    // Null only for objects built with NoPointer; uniffiClonePointer dereferences it with !!, so
    // any method call on such an object ends in a NullPointerException.
    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    // Makes destroy's release happen at most once, even if destroy and close are both called, or
    // called from several threads.
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1, the share held by the object itself; each running call adds one. Zero means the
    // handle has been or is being freed and no new call may start. Example: two calls in flight
    // raise it to 3, destroy lowers it to 2, and the calls finishing bring it to 1 and then 0, so
    // the last call to return runs clean().
    private val callCounter = AtomicLong(1)


    // A repeated call finds wasDestroyed already true and skips the decrement, so the counter
    // never drops below the shares still held by running calls.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached here only when no call is in flight; otherwise the last call to finish
                // in callWithPointer does the cleaning.
                cleanable.clean()
            }
        }
    }

    // The lock is on this instance, but the single release is enforced by the compareAndSet in
    // destroy, not by this lock.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Inline, so each method's lambda below is expanded in place. The counter share taken at the
    // start is released in finally, even when the pointer clone or the block throws.
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Reads a snapshot. The compareAndSet in the loop condition retries if another thread
            // changed the counter between this read and the increment, so a concurrent destroy is
            // never missed.
            val c = this.callCounter.get()
            // Zero means the last share is gone and clean() has run or is running, so the pointer
            // must not be used.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Incrementing Long.MAX_VALUE would wrap to a negative count, so the call is refused
            // instead.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block gets the pointer returned by uniffiClonePointer, not the stored field. On
            // a NoPointer object that clone throws before the block runs, and the finally still
            // undoes the increment.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If destroy ran while this call was executing, this decrement can be the one that
                // reaches zero, so this call frees the handle.
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        /**
         * Passes the held pointer to the places free function through uniffiRustCall, which
         * supplies the status argument.
         */
        override fun run() {
            // A fake object created with `NoPointer` has nothing to free.
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_places_fn_free_placesconnection(ptr, status)
                }
            }
        }
    }

    /**
     * @suppress
     */
    fun uniffiClonePointer(): Pointer {
        // Called once per callWithPointer invocation, so each FFI method call gets its own pointer
        // from the clone function; the !! throws for a NoPointer object.
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_places_fn_clone_placesconnection(pointer!!, status)
        }
    }

    // Both strings are lowered with FfiConverterString and passed after the pointer, with the
    // status argument last. Nothing is lifted, so the method returns whatever
    // uniffiRustCallWithError yields for the native call, and failures are declared as
    // PlacesApiException.
    @Throws(PlacesApiException::class)override fun `acceptResult`(`searchString`: kotlin.String, `url`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_accept_result(it,
        FfiConverterString.lower(`searchString`),
        FfiConverterString.lower(`url`),
        _status)
}
    }
    




    // The VisitObservation record is lowered by its own converter; no result is lifted back.
    @Throws(PlacesApiException::class)override fun `applyObservation`(`visit`: VisitObservation) =
        callWithPointer {
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_apply_observation(it,
        FfiConverterTypeVisitObservation.lower(`visit`),
        _status)
}
    }
    




    // The folder GUID list is lowered as one sequence, and the native count is lifted into a UInt.
    @Throws(PlacesApiException::class)override fun `bookmarksCountBookmarksInTrees`(`folderGuids`: List<Guid>): kotlin.UInt =
        callWithPointer {
    FfiConverterUInt.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_bookmarks_count_bookmarks_in_trees(it,
        FfiConverterSequenceTypeGuid.lower(`folderGuids`),
        _status)
})
    }
    




    // The Guid is lowered with FfiConverterString, so a Guid crosses the boundary as a string; the
    // native result is lifted to a Boolean.
    @Throws(PlacesApiException::class)override fun `bookmarksDelete`(`id`: Guid): kotlin.Boolean =
        callWithPointer {
    FfiConverterBoolean.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_bookmarks_delete(it,
        FfiConverterString.lower(`id`),
        _status)
})
    }
    




    // Takes no arguments beyond the pointer and the status.
    @Throws(PlacesApiException::class)override fun `bookmarksDeleteEverything`() =
        callWithPointer {
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_bookmarks_delete_everything(it,
        _status)
}
    }
    




    // The native result is lifted by the sequence converter into List<BookmarkItem>.
    @Throws(PlacesApiException::class)override fun `bookmarksGetAllWithUrl`(`url`: kotlin.String): List<BookmarkItem> =
        callWithPointer {
    FfiConverterSequenceTypeBookmarkItem.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_bookmarks_get_all_with_url(it,
        FfiConverterString.lower(`url`),
        _status)
})
    }
    




    // getDirectChildren is lowered with FfiConverterBoolean after the guid; the optional converter
    // lifts the result to BookmarkItem?, so a missing item comes back as null.
    @Throws(PlacesApiException::class)override fun `bookmarksGetByGuid`(`guid`: Guid, `getDirectChildren`: kotlin.Boolean): BookmarkItem? =
        callWithPointer {
    FfiConverterOptionalTypeBookmarkItem.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_bookmarks_get_by_guid(it,
        FfiConverterString.lower(`guid`),
        FfiConverterBoolean.lower(`getDirectChildren`),
        _status)
})
    }
    




    // limit is lowered as a plain Int with no check here on its sign or size.
    @Throws(PlacesApiException::class)override fun `bookmarksGetRecent`(`limit`: kotlin.Int): List<BookmarkItem> =
        callWithPointer {
    FfiConverterSequenceTypeBookmarkItem.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_bookmarks_get_recent(it,
        FfiConverterInt.lower(`limit`),
        _status)
})
    }
    




    // Lowered like bookmarksGetByGuid but without the children flag; the result is also lifted as
    // BookmarkItem?.
    @Throws(PlacesApiException::class)override fun `bookmarksGetTree`(`itemGuid`: Guid): BookmarkItem? =
        callWithPointer {
    FfiConverterOptionalTypeBookmarkItem.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_bookmarks_get_tree(it,
        FfiConverterString.lower(`itemGuid`),
        _status)
})
    }
    




    // The result is lifted by the optional Url converter, so it can be null.
    @Throws(PlacesApiException::class)override fun `bookmarksGetUrlForKeyword`(`keyword`: kotlin.String): Url? =
        callWithPointer {
    FfiConverterOptionalTypeUrl.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_bookmarks_get_url_for_keyword(it,
        FfiConverterString.lower(`keyword`),
        _status)
})
    }
    




    // The insertable item is lowered by its record converter. The returned Guid is lifted with
    // FfiConverterString, matching how Guid arguments are lowered in this class.
    @Throws(PlacesApiException::class)override fun `bookmarksInsert`(`bookmark`: InsertableBookmarkItem): Guid =
        callWithPointer {
    FfiConverterString.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_bookmarks_insert(it,
        FfiConverterTypeInsertableBookmarkItem.lower(`bookmark`),
        _status)
})
    }
    




    // query and limit are lowered in declaration order, and that order must match the native
    // function's parameter order.
    @Throws(PlacesApiException::class)override fun `bookmarksSearch`(`query`: kotlin.String, `limit`: kotlin.Int): List<BookmarkItem> =
        callWithPointer {
    FfiConverterSequenceTypeBookmarkItem.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_bookmarks_search(it,
        FfiConverterString.lower(`query`),
        FfiConverterInt.lower(`limit`),
        _status)
})
    }
    




    // The update record is lowered via FfiConverterTypeBookmarkUpdateInfo; nothing is lifted.
    @Throws(PlacesApiException::class)override fun `bookmarksUpdate`(`data`: BookmarkUpdateInfo) =
        callWithPointer {
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_bookmarks_update(it,
        FfiConverterTypeBookmarkUpdateInfo.lower(`data`),
        _status)
}
    }
    




    @Throws(PlacesApiException::class)override fun `deleteEverythingHistory`() =
        callWithPointer {
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_delete_everything_history(it,
        _status)
}
    }
    




    // url is a plain String here, lowered with FfiConverterString, and the timestamp is lowered as
    // a Long.
    @Throws(PlacesApiException::class)override fun `deleteVisit`(`url`: kotlin.String, `timestamp`: kotlin.Long) =
        callWithPointer {
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_delete_visit(it,
        FfiConverterString.lower(`url`),
        FfiConverterLong.lower(`timestamp`),
        _status)
}
    }
    




    // start and end are passed in that order; nothing here checks that start is not after end.
    @Throws(PlacesApiException::class)override fun `deleteVisitsBetween`(`start`: kotlin.Long, `end`: kotlin.Long) =
        callWithPointer {
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_delete_visits_between(it,
        FfiConverterLong.lower(`start`),
        FfiConverterLong.lower(`end`),
        _status)
}
    }
    




    // Takes only the url, lowered as a string.
    @Throws(PlacesApiException::class)override fun `deleteVisitsFor`(`url`: kotlin.String) =
        callWithPointer {
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_delete_visits_for(it,
        FfiConverterString.lower(`url`),
        _status)
}
    }
    




    /**
     * Returns highlights from a user's history.
     * Parameters used to decide how to return the highlights:
     * * limit == max number of items to return
     * * Weights to decide on the final set of highlights to surface
     */
    @Throws(PlacesApiException::class)override fun `getHistoryHighlights`(`weights`: HistoryHighlightWeights, `limit`: kotlin.Int): List<HistoryHighlight> =
        callWithPointer {
    // The weights record is lowered by its converter and the limit as an Int; the result is lifted
    // as a list.
    FfiConverterSequenceTypeHistoryHighlight.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_get_history_highlights(it,
        FfiConverterTypeHistoryHighlightWeights.lower(`weights`),
        FfiConverterInt.lower(`limit`),
        _status)
})
    }
    




    /**
     * Get history metadata between `start` and `end`
     */
    @Throws(PlacesApiException::class)override fun `getHistoryMetadataBetween`(`start`: kotlin.Long, `end`: kotlin.Long): List<HistoryMetadata> =
        callWithPointer {
    // start and end are both Long and are lowered in that order.
    FfiConverterSequenceTypeHistoryMetadata.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_get_history_metadata_between(it,
        FfiConverterLong.lower(`start`),
        FfiConverterLong.lower(`end`),
        _status)
})
    }
    




    /**
     * Get history metadata since the `since` timestamp
     */
    @Throws(PlacesApiException::class)override fun `getHistoryMetadataSince`(`since`: kotlin.Long): List<HistoryMetadata> =
        callWithPointer {
    // The single since timestamp is lowered as a Long; the result is lifted as a list.
    FfiConverterSequenceTypeHistoryMetadata.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_get_history_metadata_since(it,
        FfiConverterLong.lower(`since`),
        _status)
})
    }
    




    // The Url parameter is lowered with FfiConverterString, so Url values cross the boundary as
    // strings; the result is lifted as HistoryMetadata?.
    @Throws(PlacesApiException::class)override fun `getLatestHistoryMetadataForUrl`(`url`: Url): HistoryMetadata? =
        callWithPointer {
    FfiConverterOptionalTypeHistoryMetadata.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_get_latest_history_metadata_for_url(it,
        FfiConverterString.lower(`url`),
        _status)
})
    }
    




    /**
     * Get top frecent site infos.
     *
     * * `num_items` - Maximum number of items to return.
     * * `threshold_option` - Define "top frecent". See [`FrecencyThresholdOption`] for details.
     */
    @Throws(PlacesApiException::class)override fun `getTopFrecentSiteInfos`(`numItems`: kotlin.Int, `thresholdOption`: FrecencyThresholdOption): List<TopFrecentSiteInfo> =
        callWithPointer {
    // numItems is lowered as an Int and thresholdOption by
    // FfiConverterTypeFrecencyThresholdOption.
    FfiConverterSequenceTypeTopFrecentSiteInfo.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_get_top_frecent_site_infos(it,
        FfiConverterInt.lower(`numItems`),
        FfiConverterTypeFrecencyThresholdOption.lower(`thresholdOption`),
        _status)
})
    }
    




    // excludeTypes is the same Int bitmask that the getVisitPage doc describes; the count is
    // lifted as a Long.
    @Throws(PlacesApiException::class)override fun `getVisitCount`(`excludeTypes`: kotlin.Int): kotlin.Long =
        callWithPointer {
    FfiConverterLong.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_get_visit_count(it,
        FfiConverterInt.lower(`excludeTypes`),
        _status)
})
    }
    




    // Arguments are lowered in the order host, before, excludeTypes; the count is lifted as a
    // Long.
    @Throws(PlacesApiException::class)override fun `getVisitCountForHost`(`host`: kotlin.String, `before`: kotlin.Long, `excludeTypes`: kotlin.Int): kotlin.Long =
        callWithPointer {
    FfiConverterLong.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_get_visit_count_for_host(it,
        FfiConverterString.lower(`host`),
        FfiConverterLong.lower(`before`),
        FfiConverterInt.lower(`excludeTypes`),
        _status)
})
    }
    




    // The date range is lowered as two Longs, followed by the excludeTypes bitmask.
    @Throws(PlacesApiException::class)override fun `getVisitInfos`(`startDate`: kotlin.Long, `endDate`: kotlin.Long, `excludeTypes`: kotlin.Int): List<HistoryVisitInfo> =
        callWithPointer {
    FfiConverterSequenceTypeHistoryVisitInfo.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_get_visit_infos(it,
        FfiConverterLong.lower(`startDate`),
        FfiConverterLong.lower(`endDate`),
        FfiConverterInt.lower(`excludeTypes`),
        _status)
})
    }
    




    /**
     * Get visit information for the specified page range.
     *
     * * `offset` - The row number of the first record to retrieve.
     * * `count` - The number of records to return.
     * * `exclude_types` - Which types of visits to exclude, represented by a bitmask. For more details on the types of
     *   visits, see `VisitType`.
     */
    @Throws(PlacesApiException::class)override fun `getVisitPage`(`offset`: kotlin.Long, `count`: kotlin.Long, `excludeTypes`: kotlin.Int): List<HistoryVisitInfo> =
        callWithPointer {
    // offset and count are Long values, while excludeTypes stays an Int.
    FfiConverterSequenceTypeHistoryVisitInfo.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_get_visit_page(it,
        FfiConverterLong.lower(`offset`),
        FfiConverterLong.lower(`count`),
        FfiConverterInt.lower(`excludeTypes`),
        _status)
})
    }
    




    /**
     * Get visit information for the specified page, together with the bound for the next page.
     *
     * * `offset` - The row number of the first record to retrieve.
     * * `count` - The number of records to return.
     */
    @Throws(PlacesApiException::class)override fun `getVisitPageWithBound`(`bound`: kotlin.Long, `offset`: kotlin.Long, `count`: kotlin.Long, `excludeTypes`: kotlin.Int): HistoryVisitInfosWithBound =
        callWithPointer {
    // bound is lowered first, ahead of offset, count and excludeTypes; the result is lifted into
    // HistoryVisitInfosWithBound.
    FfiConverterTypeHistoryVisitInfosWithBound.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_get_visit_page_with_bound(it,
        FfiConverterLong.lower(`bound`),
        FfiConverterLong.lower(`offset`),
        FfiConverterLong.lower(`count`),
        FfiConverterInt.lower(`excludeTypes`),
        _status)
})
    }
    




    // urls is lowered with FfiConverterSequenceString, and the result is lifted with
    // FfiConverterSequenceBoolean.
    @Throws(PlacesApiException::class)override fun `getVisited`(`urls`: List<kotlin.String>): List<kotlin.Boolean> =
        callWithPointer {
    FfiConverterSequenceBoolean.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_get_visited(it,
        FfiConverterSequenceString.lower(`urls`),
        _status)
})
    }
    




    // includeRemote is lowered as a Boolean after the two range bounds; the result is lifted as a
    // list of Url.
    @Throws(PlacesApiException::class)override fun `getVisitedUrlsInRange`(`start`: kotlin.Long, `end`: kotlin.Long, `includeRemote`: kotlin.Boolean): List<Url> =
        callWithPointer {
    FfiConverterSequenceTypeUrl.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_get_visited_urls_in_range(it,
        FfiConverterLong.lower(`start`),
        FfiConverterLong.lower(`end`),
        FfiConverterBoolean.lower(`includeRemote`),
        _status)
})
    }
    




    // The result is lifted by the optional Url converter, so the method can return null.
    @Throws(PlacesApiException::class)override fun `matchUrl`(`query`: kotlin.String): Url? =
        callWithPointer {
    FfiConverterOptionalTypeUrl.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_match_url(it,
        FfiConverterString.lower(`query`),
        _status)
})
    }
    




    /**
     * Delete a history metadata by its url, referrer url and search term
     */
    @Throws(PlacesApiException::class)override fun `metadataDelete`(`url`: kotlin.String, `referrerUrl`: Url?, `searchTerm`: kotlin.String?) =
        callWithPointer {
    // referrerUrl and searchTerm are nullable and lowered with optional converters, so a null
    // value is passed through to the native call.
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_metadata_delete(it,
        FfiConverterString.lower(`url`),
        FfiConverterOptionalTypeUrl.lower(`referrerUrl`),
        FfiConverterOptionalString.lower(`searchTerm`),
        _status)
}
    }
    




    /**
     * Delete metadata older than the given timestamp
     */
    @Throws(PlacesApiException::class)override fun `metadataDeleteOlderThan`(`olderThan`: kotlin.Long) =
        callWithPointer {
    // Only the cutoff timestamp is passed, lowered as a Long.
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_metadata_delete_older_than(it,
        FfiConverterLong.lower(`olderThan`),
        _status)
}
    }
    




    /**
     * Get a new interrupt handle for the sql connection
     */
    override fun `newInterruptHandle`(): SqlInterruptHandle =
        callWithPointer {
    // Unlike the other methods, this uses uniffiRustCall with no error type and declares no
    // @Throws. callWithPointer can still throw IllegalStateException, and the handle is lifted by
    // FfiConverterTypeSqlInterruptHandle.
    FfiConverterTypeSqlInterruptHandle.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_new_interrupt_handle(it,
        _status)
})
    }
    




    /**
     * Add a history metadata observation to the database.
     */
    @Throws(PlacesApiException::class)override fun `noteHistoryMetadataObservation`(`data`: HistoryMetadataObservation, `options`: NoteHistoryMetadataObservationOptions) =
        callWithPointer {
    // Both records are lowered by their converters, data first and then options.
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_note_history_metadata_observation(it,
        FfiConverterTypeHistoryMetadataObservation.lower(`data`),
        FfiConverterTypeNoteHistoryMetadataObservationOptions.lower(`options`),
        _status)
}
    }
    




    /**
     * Import visit information from the iOS history database at `dbPath`
     */
    @Throws(PlacesApiException::class)override fun `placesHistoryImportFromIos`(`dbPath`: kotlin.String, `lastSyncTimestamp`: kotlin.Long): HistoryMigrationResult =
        callWithPointer {
    // dbPath and lastSyncTimestamp are lowered as String and Long; the result is lifted into
    // HistoryMigrationResult.
    FfiConverterTypeHistoryMigrationResult.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_places_history_import_from_ios(it,
        FfiConverterString.lower(`dbPath`),
        FfiConverterLong.lower(`lastSyncTimestamp`),
        _status)
})
    }
    




    @Throws(PlacesApiException::class)override fun `queryAutocomplete`(`search`: kotlin.String, `limit`: kotlin.Int): List<SearchResult> =
        callWithPointer {
    // search and limit are lowered in that order; results are lifted as a list of SearchResult.
    FfiConverterSequenceTypeSearchResult.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_query_autocomplete(it,
        FfiConverterString.lower(`search`),
        FfiConverterInt.lower(`limit`),
        _status)
})
    }
    




    /**
     * Query for metadata records search autocomplete suggestions in the metadata database
     */
    @Throws(PlacesApiException::class)override fun `queryHistoryMetadata`(`query`: kotlin.String, `limit`: kotlin.Int): List<HistoryMetadata> =
        callWithPointer {
    // Lowered like queryAutocomplete, but the result is lifted as HistoryMetadata records.
    FfiConverterSequenceTypeHistoryMetadata.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_query_history_metadata(it,
        FfiConverterString.lower(`query`),
        FfiConverterInt.lower(`limit`),
        _status)
})
    }
    




    // Takes only the pointer and status; nothing is lifted.
    @Throws(PlacesApiException::class)override fun `runMaintenanceCheckpoint`() =
        callWithPointer {
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_run_maintenance_checkpoint(it,
        _status)
}
    }
    




    // Takes only the pointer and status, like the checkpoint step.
    @Throws(PlacesApiException::class)override fun `runMaintenanceOptimize`() =
        callWithPointer {
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_run_maintenance_optimize(it,
        _status)
}
    }
    




    /**
     * Runs the prune maintenance step and returns its metrics.
     */
    @Throws(PlacesApiException::class)override fun `runMaintenancePrune`(`dbSizeLimit`: kotlin.UInt, `pruneLimit`: kotlin.UInt): RunMaintenanceMetrics =
        callWithPointer {
    // Both limits are UInt values lowered with FfiConverterUInt; the metrics are lifted into
    // RunMaintenanceMetrics.
    FfiConverterTypeRunMaintenanceMetrics.lift(
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_run_maintenance_prune(it,
        FfiConverterUInt.lower(`dbSizeLimit`),
        FfiConverterUInt.lower(`pruneLimit`),
        _status)
})
    }
    




    // Takes only the pointer and status; nothing is lifted.
    @Throws(PlacesApiException::class)override fun `runMaintenanceVacuum`() =
        callWithPointer {
    uniffiRustCallWithError(PlacesApiException) { _status ->
    UniffiLib.INSTANCE.uniffi_places_fn_method_placesconnection_run_maintenance_vacuum(it,
        _status)
}
    }
    




    // An empty companion lets extension members be declared on PlacesConnection.Companion.
    companion object
    
}
