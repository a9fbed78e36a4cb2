/*
 * Binds the native places functions through JNA, which matches each Kotlin method to an exported
 * symbol by name, so a renamed method fails at its first call. Every function takes a
 * UniffiRustCallStatus last; the native side fills it, and uniffiRustCallWithError reads it
 * afterwards. Objects cross as Pointer, and their clone_ and free_ functions drive UniffiObject's
 * reference counting. Strings, records, lists and optionals cross as RustBuffer.ByValue, Booleans
 * as Byte, and UInt as Int.
 */
package mozilla.appservices.places.uniffi

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

// The native places library, loaded by JNA from `libplaces` on `jna.library.path`.
interface UniffiLib : Library {
    companion object {
        /**
         * Loaded on first access, so a missing library surfaces at the first places call rather
         * than at class load. The default lazy lock makes the load run once across threads.
         */
        val INSTANCE: UniffiLib by lazy { Native.load("places", UniffiLib::class.java) }

        /**
         * One Cleaner, and so one cleaner thread, shared by every UniffiObject, since each one
         * registers its free action here in its constructor.
         */
        val CLEANER: UniffiCleaner by lazy { UniffiCleaner() }
    }

    /**
     * Called by RustBuffer.alloc, which converts its ULong size with toLong.
     */
    fun ffi_places_rustbuffer_alloc(size: Long, status: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * Called by RustBuffer.free, which UniffiNullRustCallStatusErrorHandler also uses to drop an
     * error buffer it does not decode.
     */
    fun ffi_places_rustbuffer_free(buf: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit

    /**
     * Used by placesApiNew, which lowers dbPath with FfiConverterString and lifts the returned
     * Pointer through FfiConverterTypePlacesApi.
     */
    fun uniffi_places_fn_func_places_api_new(dbPath: RustBuffer.ByValue, status: UniffiRustCallStatus): Pointer

    /**
     * Clone and free pairs like this one serve UniffiObject subclasses. The clone runs in
     * uniffiClonePointer before each call, and the free runs as the cleanup action once the call
     * counter reaches zero.
     */
    fun uniffi_places_fn_clone_placesapi(ptr: Pointer, status: UniffiRustCallStatus): Pointer

    fun uniffi_places_fn_free_placesapi(ptr: Pointer, status: UniffiRustCallStatus): Unit

    /**
     * Returns the new connection as a Pointer; connType travels encoded in a RustBuffer.
     */
    fun uniffi_places_fn_method_placesapi_new_connection(ptr: Pointer, connType: RustBuffer.ByValue, status: UniffiRustCallStatus): Pointer

    fun uniffi_places_fn_clone_placesconnection(ptr: Pointer, status: UniffiRustCallStatus): Pointer

    fun uniffi_places_fn_free_placesconnection(ptr: Pointer, status: UniffiRustCallStatus): Unit

    /**
     * SqlInterruptHandle calls this from uniffiClonePointer, so each interrupt() works on a fresh
     * clone.
     */
    fun uniffi_places_fn_clone_sqlinterrupthandle(ptr: Pointer, status: UniffiRustCallStatus): Pointer

    /**
     * Both SqlInterruptHandle constructors pass this as the free function. Under the NoPointer
     * constructor the pointer is null, and UniffiCleanAction skips the call.
     */
    fun uniffi_places_fn_free_sqlinterrupthandle(ptr: Pointer, status: UniffiRustCallStatus): Unit

    /**
     * Reached through callWithPointer, so a destroyed handle throws IllegalStateException before
     * getting here.
     */
    fun uniffi_places_fn_method_sqlinterrupthandle_interrupt(ptr: Pointer, status: UniffiRustCallStatus): Unit

    fun uniffi_places_fn_method_placesconnection_accept_result(ptr: Pointer, searchString: RustBuffer.ByValue, url: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit

    fun uniffi_places_fn_method_placesconnection_apply_observation(ptr: Pointer, visit: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit

    /**
     * Returns Int where PlacesConnectionInterface exposes UInt.
     */
    fun uniffi_places_fn_method_placesconnection_bookmarks_count_bookmarks_in_trees(ptr: Pointer, folderGuids: RustBuffer.ByValue, status: UniffiRustCallStatus): Int

    /**
     * The Boolean result comes back as a Byte.
     */
    fun uniffi_places_fn_method_placesconnection_bookmarks_delete(ptr: Pointer, id: RustBuffer.ByValue, status: UniffiRustCallStatus): Byte

    fun uniffi_places_fn_method_placesconnection_bookmarks_delete_everything(ptr: Pointer, status: UniffiRustCallStatus): Unit

    fun uniffi_places_fn_method_placesconnection_bookmarks_get_all_with_url(ptr: Pointer, url: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * getDirectChildren goes in as a Byte, and the optional BookmarkItem comes back inside a
     * RustBuffer.
     */
    fun uniffi_places_fn_method_placesconnection_bookmarks_get_by_guid(ptr: Pointer, guid: RustBuffer.ByValue, getDirectChildren: Byte, status: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * limit passes as a plain Int, not inside a buffer.
     */
    fun uniffi_places_fn_method_placesconnection_bookmarks_get_recent(ptr: Pointer, limit: Int, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_bookmarks_get_tree(ptr: Pointer, itemGuid: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_bookmarks_get_url_for_keyword(ptr: Pointer, keyword: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_bookmarks_insert(ptr: Pointer, bookmark: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_bookmarks_search(ptr: Pointer, query: RustBuffer.ByValue, limit: Int, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_bookmarks_update(ptr: Pointer, data: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit

    fun uniffi_places_fn_method_placesconnection_delete_everything_history(ptr: Pointer, status: UniffiRustCallStatus): Unit

    /**
     * The url is encoded in a buffer, while timestamp passes as a raw Long.
     */
    fun uniffi_places_fn_method_placesconnection_delete_visit(ptr: Pointer, url: RustBuffer.ByValue, timestamp: Long, status: UniffiRustCallStatus): Unit

    fun uniffi_places_fn_method_placesconnection_delete_visits_between(ptr: Pointer, start: Long, end: Long, status: UniffiRustCallStatus): Unit

    fun uniffi_places_fn_method_placesconnection_delete_visits_for(ptr: Pointer, url: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit

    fun uniffi_places_fn_method_placesconnection_get_history_highlights(ptr: Pointer, weights: RustBuffer.ByValue, limit: Int, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_get_history_metadata_between(ptr: Pointer, start: Long, end: Long, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_get_history_metadata_since(ptr: Pointer, since: Long, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_get_latest_history_metadata_for_url(ptr: Pointer, url: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_get_top_frecent_site_infos(ptr: Pointer, numItems: Int, thresholdOption: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_get_visit_count(ptr: Pointer, excludeTypes: Int, status: UniffiRustCallStatus): Long

    fun uniffi_places_fn_method_placesconnection_get_visit_count_for_host(ptr: Pointer, host: RustBuffer.ByValue, before: Long, excludeTypes: Int, status: UniffiRustCallStatus): Long

    fun uniffi_places_fn_method_placesconnection_get_visit_infos(ptr: Pointer, startDate: Long, endDate: Long, excludeTypes: Int, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_get_visit_page(ptr: Pointer, offset: Long, count: Long, excludeTypes: Int, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_get_visit_page_with_bound(ptr: Pointer, bound: Long, offset: Long, count: Long, excludeTypes: Int, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_get_visited(ptr: Pointer, urls: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * includeRemote passes as a Byte.
     */
    fun uniffi_places_fn_method_placesconnection_get_visited_urls_in_range(ptr: Pointer, start: Long, end: Long, includeRemote: Byte, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_match_url(ptr: Pointer, query: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * referrerUrl and searchTerm are nullable in PlacesConnectionInterface but always arrive here
     * as buffers, so null is carried inside the encoding.
     */
    fun uniffi_places_fn_method_placesconnection_metadata_delete(ptr: Pointer, url: RustBuffer.ByValue, referrerUrl: RustBuffer.ByValue, searchTerm: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit

    fun uniffi_places_fn_method_placesconnection_metadata_delete_older_than(ptr: Pointer, olderThan: Long, status: UniffiRustCallStatus): Unit

    fun uniffi_places_fn_method_placesconnection_new_interrupt_handle(ptr: Pointer, status: UniffiRustCallStatus): Pointer

    fun uniffi_places_fn_method_placesconnection_note_history_metadata_observation(ptr: Pointer, data: RustBuffer.ByValue, options: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit

    fun uniffi_places_fn_method_placesconnection_places_history_import_from_ios(ptr: Pointer, dbPath: RustBuffer.ByValue, lastSyncTimestamp: Long, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_query_autocomplete(ptr: Pointer, search: RustBuffer.ByValue, limit: Int, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_query_history_metadata(ptr: Pointer, query: RustBuffer.ByValue, limit: Int, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_run_maintenance_checkpoint(ptr: Pointer, status: UniffiRustCallStatus): Unit

    fun uniffi_places_fn_method_placesconnection_run_maintenance_optimize(ptr: Pointer, status: UniffiRustCallStatus): Unit

    /**
     * Both UInt limits pass as Int, and the RunMaintenanceMetrics record comes back in a
     * RustBuffer.
     */
    fun uniffi_places_fn_method_placesconnection_run_maintenance_prune(ptr: Pointer, dbSizeLimit: Int, pruneLimit: Int, status: UniffiRustCallStatus): RustBuffer.ByValue

    fun uniffi_places_fn_method_placesconnection_run_maintenance_vacuum(ptr: Pointer, status: UniffiRustCallStatus): Unit
}
