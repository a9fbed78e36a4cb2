/*
 * Stand-in for the native places library, which cannot be had here: a small working replacement
 * in C on SQLite, loaded by the Kotlin bindings through JNA as libplaces.so. It keeps everything
 * in a real SQLite database at the path given to placesApiNew and computes every answer from what
 * was stored. It exports only the functions that UniffiLib declares; buffers, status and objects
 * follow the contract of the Kotlin converters (big-endian, tags and field order as they read).
 */
#include <ctype.h>
#include <sqlite3.h>
#include <stdarg.h>
#include <stdatomic.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

typedef struct { int64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } Status;

/* PlacesApiException variants, as FfiConverterTypePlacesApiError numbers them. */
enum { UNEXPECTED = 1, URL_PARSE_FAILED, BUSY, INTERRUPTED, UNKNOWN_ITEM, INVALID_OPERATION };
/* Stored bookmark kinds are the BookmarkItem tags. */
enum { BOOKMARK = 1, SEPARATOR, FOLDER };
#define ROOT "root________"
#define EMBED "4"
#define FRECENCY "((SELECT count(*) FROM visits WHERE page = p.id) + (SELECT count(*) FROM items WHERE url = p.url))"
#define VISITS "SELECT p.url, p.title, v.at, v.type, v.type = " EMBED ", p.preview, v.remote FROM visits v JOIN pages p ON p.id = v.page "
#define VISIT_ROW "sSlibSb"
#define METADATA "SELECT p.url, p.title, p.preview, m.created, m.updated, m.view, m.search, m.doctype, m.referrer FROM meta m JOIN pages p ON p.id = m.page "
#define METADATA_ROW "sSSlliSiS"
#define BOOKMARKS "SELECT 1, guid, parent, pos, added, modified, url, title FROM items WHERE kind = 1 "
#define BOOKMARK_ROW "issillsS"
#define EXCLUDED(n) "(?" #n " >> v.type) & 1 = 0"

static const char *SCHEMA =
    "PRAGMA journal_mode = WAL;"
    "CREATE TABLE IF NOT EXISTS pages(id INTEGER PRIMARY KEY, url TEXT NOT NULL UNIQUE, title TEXT, preview TEXT);"
    "CREATE TABLE IF NOT EXISTS visits(id INTEGER PRIMARY KEY, page INTEGER NOT NULL, at INTEGER NOT NULL,"
    " type INTEGER NOT NULL, remote INTEGER NOT NULL);"
    "CREATE INDEX IF NOT EXISTS visits_page ON visits(page);"
    "CREATE TABLE IF NOT EXISTS meta(id INTEGER PRIMARY KEY, page INTEGER NOT NULL, referrer TEXT, search TEXT,"
    " created INTEGER NOT NULL, updated INTEGER NOT NULL, view INTEGER NOT NULL, doctype INTEGER NOT NULL);"
    "CREATE TABLE IF NOT EXISTS accepted(input TEXT NOT NULL, url TEXT NOT NULL, uses INTEGER NOT NULL, PRIMARY KEY(input, url));"
    "CREATE TABLE IF NOT EXISTS items(guid TEXT PRIMARY KEY, kind INTEGER NOT NULL, parent TEXT, pos INTEGER NOT NULL,"
    " title TEXT, url TEXT, added INTEGER NOT NULL, modified INTEGER NOT NULL);"
    "CREATE TABLE IF NOT EXISTS keywords(keyword TEXT PRIMARY KEY, url TEXT NOT NULL);";

/* Memory of one call: everything taken from the arguments, freed when the call returns. */
typedef struct Mem { struct Mem *next; char data[]; } Mem;
static __thread Mem *arena;

static char *alloc(size_t n) {
    Mem *m = malloc(sizeof(Mem) + n + 1);
    m->next = arena;
    arena = m;
    m->data[n] = 0;
    return m->data;
}

static char *keep(const char *s, size_t n) { return s ? memcpy(alloc(n), s, n) : NULL; }

/* Output buffer, handed to Kotlin as a RustBuffer. */
typedef struct { uint8_t *d; int64_t len, cap; } Buf;

static void put(Buf *b, const void *p, int64_t n) {
    if (b->len + n >= b->cap) b->d = realloc(b->d, b->cap = (b->len + n) * 2 + 16);
    memcpy(b->d + b->len, p, n);
    b->len += n;
}

static void set_i32(uint8_t *p, int32_t v) { for (int i = 0; i < 4; i++) p[i] = (uint32_t)v >> (24 - 8 * i); }
static void put_u8(Buf *b, int v) { uint8_t x = v; put(b, &x, 1); }
static void put_i32(Buf *b, int32_t v) { uint8_t x[4]; set_i32(x, v); put(b, x, 4); }
static void put_i64(Buf *b, int64_t v) { put_i32(b, v >> 32); put_i32(b, (int32_t)v); }
static void put_str(Buf *b, const char *s) { int n = s ? strlen(s) : 0; put_i32(b, n); put(b, s, n); }
static void put_opt(Buf *b, const char *s) { put_u8(b, s != NULL); if (s) put_str(b, s); }

static void put_f64(Buf *b, double v) {
    int64_t i;
    memcpy(&i, &v, 8);
    put_i64(b, i);
}

static RustBuffer to_rust(Buf *b) {
    if (!b->d) put(b, "", 0);
    return (RustBuffer){b->cap, b->len, b->d};
}

/* Reader over an argument buffer, whose bytes are copied to the arena and the buffer freed. */
typedef struct { const uint8_t *p; int64_t n, at; } Rd;

static Rd reader(RustBuffer b) {
    Rd r = {(uint8_t *)keep((char *)b.data, b.len), b.len, 0};
    free(b.data);
    return r;
}

static char *arg_str(RustBuffer b) {
    char *s = keep(b.data ? (char *)b.data : "", b.len);
    free(b.data);
    return s;
}

static int64_t get_n(Rd *r, int k) {
    int64_t v = 0;
    for (int i = 0; i < k; i++) v = v << 8 | (r->at < r->n ? r->p[r->at++] : 0);
    return v;
}

#define get_u8(r) ((int)get_n(r, 1))
#define get_i32(r) ((int32_t)get_n(r, 4))
#define get_i64(r) get_n(r, 8)

static double get_f64(Rd *r) {
    int64_t i = get_n(r, 8);
    double d;
    memcpy(&d, &i, 8);
    return d;
}

static char *get_str(Rd *r) {
    int n = get_i32(r);
    if (n < 0 || n > r->n - r->at) n = 0;
    r->at += n;
    return keep((char *)r->p + r->at - n, n);
}

static char *get_opt(Rd *r) { return get_u8(r) ? get_str(r) : NULL; }
static int64_t get_opt_i64(Rd *r, int64_t absent) { return get_u8(r) ? get_i64(r) : absent; }
static int get_opt_i32(Rd *r, int absent) { return get_u8(r) ? get_i32(r) : absent; }

static int64_t now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_REALTIME, &t);
    return (int64_t)t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

/* Errors: code 1 with a PlacesApiException in error_buf. The first error of a call wins. */
static void fail(Status *st, int kind, const char *fmt, ...) {
    if (st->code) return;
    va_list ap;
    va_start(ap, fmt);
    char *msg = sqlite3_vmprintf(fmt, ap);
    va_end(ap);
    Buf b = {0};
    put_i32(&b, kind);
    put_str(&b, msg);
    sqlite3_free(msg);
    st->code = 1;
    st->error_buf = to_rust(&b);
}

static void db_fail(Status *st, sqlite3 *db) {
    int e = sqlite3_errcode(db) & 0xff;
    fail(st, e == SQLITE_BUSY || e == SQLITE_LOCKED ? BUSY : e == SQLITE_INTERRUPT ? INTERRUPTED : UNEXPECTED,
         "%s", db ? sqlite3_errmsg(db) : "out of memory");
}

/* A URL is `scheme:rest`, the scheme a letter then letters, digits, `+ . -`. */
static int is_url(const char *url) {
    const char *p = url;
    if (!url || !isalpha((unsigned char)*p)) return 0;
    while (isalnum((unsigned char)*p) || (*p && strchr("+.-", *p))) p++;
    return *p == ':';
}

static int url_ok(Status *st, const char *url) {
    if (!is_url(url)) fail(st, URL_PARSE_FAILED, "invalid url: %s", url);
    return !st->code;
}

/* Statements. Binds by `fmt`: t text (NULL binds null), l int64, i int, d double. Once the call
 * has failed, nothing more runs. */
static sqlite3_stmt *vquery(sqlite3 *db, Status *st, const char *sql, const char *fmt, va_list ap) {
    sqlite3_stmt *s = NULL;
    if (st->code) return NULL;
    if (sqlite3_prepare_v2(db, sql, -1, &s, NULL)) return db_fail(st, db), NULL;
    for (int i = 1; *fmt; fmt++, i++) {
        if (*fmt == 't') sqlite3_bind_text(s, i, va_arg(ap, const char *), -1, SQLITE_TRANSIENT);
        else if (*fmt == 'l') sqlite3_bind_int64(s, i, va_arg(ap, int64_t));
        else if (*fmt == 'i') sqlite3_bind_int(s, i, va_arg(ap, int));
        else sqlite3_bind_double(s, i, va_arg(ap, double));
    }
    return s;
}

static sqlite3_stmt *query(sqlite3 *db, Status *st, const char *sql, const char *fmt, ...) {
    va_list ap;
    va_start(ap, fmt);
    sqlite3_stmt *s = vquery(db, st, sql, fmt, ap);
    va_end(ap);
    return s;
}

/* 1 with a row; 0 when done or failed, and then the statement is finalized. */
static int step(sqlite3_stmt *s, Status *st) {
    if (!s) return 0;
    int r = sqlite3_step(s);
    if (r == SQLITE_ROW) return 1;
    if (r != SQLITE_DONE) db_fail(st, sqlite3_db_handle(s));
    sqlite3_finalize(s);
    return 0;
}

/* Runs a statement and gives its first column of its first row (or `absent`), as a number. */
static int64_t scalar(sqlite3 *db, Status *st, int64_t absent, const char *sql, const char *fmt, ...) {
    va_list ap;
    va_start(ap, fmt);
    sqlite3_stmt *s = vquery(db, st, sql, fmt, ap);
    va_end(ap);
    if (!step(s, st)) return absent;
    int64_t v = sqlite3_column_type(s, 0) == SQLITE_NULL ? absent : sqlite3_column_int64(s, 0);
    while (step(s, st)) {}
    return v;
}

static void exec(sqlite3 *db, Status *st, const char *sql, const char *fmt, ...) {
    va_list ap;
    va_start(ap, fmt);
    sqlite3_stmt *s = vquery(db, st, sql, fmt, ap);
    va_end(ap);
    while (step(s, st)) {}
}

/* The row writer: one field per column, by `fmt`: s string, S optional string, l Long, i Int,
 * b Boolean, d Double. */
static void put_row(Buf *b, sqlite3_stmt *s, const char *fmt) {
    for (int i = 0; fmt[i]; i++) {
        const char *text = strchr("sS", fmt[i]) ? (const char *)sqlite3_column_text(s, i) : NULL;
        if (fmt[i] == 's') put_str(b, text);
        else if (fmt[i] == 'S') put_opt(b, text);
        else if (fmt[i] == 'l') put_i64(b, sqlite3_column_int64(s, i));
        else if (fmt[i] == 'i') put_i32(b, sqlite3_column_int(s, i));
        else if (fmt[i] == 'b') put_u8(b, sqlite3_column_int(s, i) != 0);
        else put_f64(b, sqlite3_column_double(s, i));
    }
}

/* A sequence of rows: an Int count, then the rows. */
static int rows(Buf *b, sqlite3_stmt *s, Status *st, const char *fmt) {
    int64_t at = b->len;
    int n = 0;
    put_i32(b, 0);
    for (; step(s, st); n++) put_row(b, s, fmt);
    set_i32(b->d + at, n);
    return n;
}

/* An optional row: 0, or 1 and the first row. */
static void optional_row(Buf *b, sqlite3_stmt *s, Status *st, const char *fmt) {
    int present = step(s, st);
    put_u8(b, present);
    if (!present) return;
    put_row(b, s, fmt);
    sqlite3_finalize(s);
}

/* Objects: a PlacesApi and a PlacesConnection own a sqlite handle; a SqlInterruptHandle holds a
 * reference to its connection. Each method gets a clone of the object and drops it on return. */
typedef struct Obj { atomic_long refs; sqlite3 *db; struct Obj *owner; char *path; } Obj;

static void release(Obj *o) {
    if (!o || atomic_fetch_sub(&o->refs, 1) != 1) return;
    if (o->owner) release(o->owner);
    else sqlite3_close_v2(o->db);
    free(o->path);
    free(o);
}

static void host_fn(sqlite3_context *ctx, int n, sqlite3_value **v) {
    const char *url = (const char *)sqlite3_value_text(v[0]), *p = url ? strstr(url, "://") : NULL;
    if (p) sqlite3_result_text(ctx, p + 3, strcspn(p + 3, "/?#:"), SQLITE_TRANSIENT);
}

static Obj *open_db(const char *path, int flags, Status *st) {
    Obj *o = calloc(1, sizeof *o);
    atomic_init(&o->refs, 1);
    o->path = strdup(path);
    if (sqlite3_open_v2(path, &o->db, flags, NULL)) {
        db_fail(st, o->db);
        release(o);
        return NULL;
    }
    sqlite3_busy_timeout(o->db, 5000);
    sqlite3_create_function(o->db, "host", 1, SQLITE_UTF8 | SQLITE_DETERMINISTIC, NULL, host_fn, NULL, NULL);
    return o;
}

/* A transaction holds the connection's mutex until it ends, so a call from another thread on the
 * same connection neither joins it nor ends it. */
static void begin(Obj *c, Status *st) {
    sqlite3_mutex_enter(sqlite3_db_mutex(c->db));
    exec(c->db, st, "BEGIN IMMEDIATE", "");
}

static void commit(Obj *c, Status *st) {
    if (st->code) sqlite3_exec(c->db, "ROLLBACK", NULL, NULL, NULL);
    else if (sqlite3_exec(c->db, "COMMIT", NULL, NULL, NULL)) db_fail(st, c->db);
    sqlite3_mutex_leave(sqlite3_db_mutex(c->db));
}

static void end(Obj *c) {
    release(c);
    while (arena) {
        Mem *m = arena;
        arena = m->next;
        free(m);
    }
}

static RustBuffer result(Obj *c, Status *st, Buf *b) {
    end(c);
    if (!st->code) return to_rust(b);
    free(b->d);
    return (RustBuffer){0};
}

/* The contract */
RustBuffer ffi_places_rustbuffer_alloc(int64_t size, Status *st) {
    return (RustBuffer){size, size, calloc(size > 0 ? size : 1, 1)};
}

void ffi_places_rustbuffer_free(RustBuffer b, Status *st) { free(b.data); }

#define OBJECT(name) \
    Obj *uniffi_places_fn_clone_##name(Obj *o, Status *st) { atomic_fetch_add(&o->refs, 1); return o; } \
    void uniffi_places_fn_free_##name(Obj *o, Status *st) { release(o); }
OBJECT(placesapi)
OBJECT(placesconnection)
OBJECT(sqlinterrupthandle)

#define METHOD(name) uniffi_places_fn_method_placesconnection_##name

/* The start */
Obj *uniffi_places_fn_func_places_api_new(RustBuffer path, Status *st) {
    Obj *api = open_db(arg_str(path), SQLITE_OPEN_READWRITE | SQLITE_OPEN_CREATE, st);
    if (api && sqlite3_exec(api->db, SCHEMA, NULL, NULL, NULL)) db_fail(st, api->db);
    exec(api ? api->db : NULL, st,
         "INSERT OR IGNORE INTO items(guid, kind, parent, pos, added, modified) VALUES"
         " ('" ROOT "', 3, NULL, 0, ?1, ?1), ('menu________', 3, '" ROOT "', 0, ?1, ?1),"
         " ('toolbar_____', 3, '" ROOT "', 1, ?1, ?1), ('unfiled_____', 3, '" ROOT "', 2, ?1, ?1),"
         " ('mobile______', 3, '" ROOT "', 3, ?1, ?1)", "l", now_ms());
    if (st->code) {
        release(api);
        api = NULL;
    }
    end(NULL);
    return api;
}

Obj *uniffi_places_fn_method_placesapi_new_connection(Obj *api, RustBuffer type, Status *st) {
    Rd r = reader(type);
    int read_only = get_i32(&r) == 1;
    Obj *c = open_db(api->path, read_only ? SQLITE_OPEN_READONLY : SQLITE_OPEN_READWRITE, st);
    end(api);
    return c;
}

/* History */
/* Adds the page if new, sets its title and preview where given, and records a visit when `type` is given. */
static void record_visit(Obj *c, Status *st, const char *url, const char *title, const char *preview, int type,
                         int64_t at, int remote) {
    exec(c->db, st, "INSERT OR IGNORE INTO pages(url) VALUES (?)", "t", url);
    exec(c->db, st, "UPDATE pages SET title = coalesce(?, title), preview = coalesce(?, preview) WHERE url = ?",
         "ttt", title, preview, url);
    if (type)
        exec(c->db, st, "INSERT INTO visits(page, at, type, remote) SELECT id, ?, ?, ? FROM pages WHERE url = ?",
             "liit", at, type, remote, url);
}
void METHOD(apply_observation)(Obj *c, RustBuffer visit, Status *st) {
    Rd r = reader(visit);
    char *url = get_str(&r), *title = get_opt(&r);
    int type = get_opt_i32(&r, 0);
    int64_t at = get_opt_i64(&r, now_ms());
    int remote = get_u8(&r) ? get_u8(&r) : 0;
    char *preview = get_opt(&r);
    if (url_ok(st, url)) {
        begin(c, st);
        record_visit(c, st, url, title, preview, type, at, remote);
        commit(c, st);
    }
    end(c);
}

RustBuffer METHOD(get_visit_infos)(Obj *c, int64_t start, int64_t finish, int32_t exclude, Status *st) {
    Buf b = {0};
    rows(&b, query(c->db, st, VISITS "WHERE v.at BETWEEN ?1 AND ?2 AND " EXCLUDED(3) " ORDER BY v.at, v.id", "lli",
                   start, finish, exclude), st, VISIT_ROW);
    return result(c, st, &b);
}

RustBuffer METHOD(get_visit_page)(Obj *c, int64_t offset, int64_t count, int32_t exclude, Status *st) {
    Buf b = {0};
    rows(&b, query(c->db, st, VISITS "WHERE " EXCLUDED(3) " ORDER BY v.at DESC, v.id DESC LIMIT ?2 OFFSET ?1", "lli",
                   offset, count, exclude), st, VISIT_ROW);
    return result(c, st, &b);
}

RustBuffer METHOD(get_visit_page_with_bound)(Obj *c, int64_t bound, int64_t offset, int64_t count, int32_t exclude,
                                             Status *st) {
    Buf b = {0};
    int64_t next = bound, same = 0;
    int n = 0;
    sqlite3_stmt *s = query(c->db, st, VISITS "WHERE v.at <= ?1 AND " EXCLUDED(3)
                            " ORDER BY v.at DESC, v.id DESC LIMIT ?4 OFFSET ?2", "llil", bound, offset, exclude, count);
    put_i32(&b, 0);
    for (; step(s, st); n++) {
        put_row(&b, s, VISIT_ROW);
        int64_t t = sqlite3_column_int64(s, 2);
        same = t == next ? same + 1 : 1;
        next = t;
    }
    set_i32(b.d, n);
    put_i64(&b, next);
    put_i64(&b, next == bound ? same + offset : same);
    return result(c, st, &b);
}

int64_t METHOD(get_visit_count)(Obj *c, int32_t exclude, Status *st) {
    int64_t n = scalar(c->db, st, 0, "SELECT count(*) FROM visits v WHERE " EXCLUDED(1), "i", exclude);
    end(c);
    return n;
}

int64_t METHOD(get_visit_count_for_host)(Obj *c, RustBuffer host, int64_t before, int32_t exclude, Status *st) {
    int64_t n = scalar(c->db, st, 0, "SELECT count(*) FROM visits v JOIN pages p ON p.id = v.page"
                       " WHERE host(p.url) = ?1 AND v.at < ?2 AND " EXCLUDED(3), "tli", arg_str(host), before, exclude);
    end(c);
    return n;
}

RustBuffer METHOD(get_visited)(Obj *c, RustBuffer urls, Status *st) {
    Rd r = reader(urls);
    Buf b = {0};
    int n = get_i32(&r);
    put_i32(&b, n);
    for (int i = 0; i < n; i++) {
        char *url = get_str(&r);
        put_u8(&b, is_url(url) && scalar(c->db, st, 0, "SELECT EXISTS(SELECT 1 FROM visits v JOIN pages p"
                                         " ON p.id = v.page WHERE p.url = ?)", "t", url));
    }
    return result(c, st, &b);
}

RustBuffer METHOD(get_visited_urls_in_range)(Obj *c, int64_t start, int64_t finish, int8_t remote, Status *st) {
    Buf b = {0};
    rows(&b, query(c->db, st, "SELECT DISTINCT p.url FROM visits v JOIN pages p ON p.id = v.page"
                   " WHERE v.at BETWEEN ? AND ? AND (? OR v.remote = 0)", "lli", start, finish, remote), st, "s");
    return result(c, st, &b);
}

void METHOD(delete_visit)(Obj *c, RustBuffer url, int64_t at, Status *st) {
    char *u = arg_str(url);
    if (url_ok(st, u))
        exec(c->db, st, "DELETE FROM visits WHERE at = ? AND page = (SELECT id FROM pages WHERE url = ?)", "lt", at, u);
    end(c);
}

void METHOD(delete_visits_for)(Obj *c, RustBuffer url, Status *st) {
    char *u = arg_str(url);
    if (url_ok(st, u)) exec(c->db, st, "DELETE FROM visits WHERE page = (SELECT id FROM pages WHERE url = ?)", "t", u);
    end(c);
}

void METHOD(delete_visits_between)(Obj *c, int64_t start, int64_t finish, Status *st) {
    exec(c->db, st, "DELETE FROM visits WHERE at BETWEEN ? AND ?", "ll", start, finish);
    end(c);
}

void METHOD(delete_everything_history)(Obj *c, Status *st) {
    begin(c, st);
    exec(c->db, st, "DELETE FROM visits", "");
    exec(c->db, st, "DELETE FROM meta", "");
    exec(c->db, st, "DELETE FROM accepted", "");
    exec(c->db, st, "DELETE FROM pages WHERE url NOT IN (SELECT url FROM items WHERE url IS NOT NULL)", "");
    commit(c, st);
    end(c);
}

/* Frecency and search */
RustBuffer METHOD(query_autocomplete)(Obj *c, RustBuffer search, int32_t limit, Status *st) {
    Buf b = {0};
    rows(&b, query(c->db, st, "SELECT p.url, coalesce(p.title, ''), " FRECENCY " AS f FROM pages p"
                   " WHERE ?1 != '' AND (instr(lower(p.url), lower(?1)) OR instr(lower(coalesce(p.title, '')), lower(?1)))"
                   " ORDER BY (SELECT coalesce(sum(uses), 0) FROM accepted a WHERE a.url = p.url"
                   " AND lower(substr(a.input, 1, length(?1))) = lower(?1)) DESC, f DESC LIMIT ?2", "ti",
                   arg_str(search), limit), st, "ssl");
    return result(c, st, &b);
}

void METHOD(accept_result)(Obj *c, RustBuffer search, RustBuffer url, Status *st) {
    char *input = arg_str(search), *u = arg_str(url);
    if (url_ok(st, u))
        exec(c->db, st, "INSERT INTO accepted(input, url, uses) VALUES (?, ?, 1)"
             " ON CONFLICT(input, url) DO UPDATE SET uses = uses + 1", "tt", input, u);
    end(c);
}

RustBuffer METHOD(match_url)(Obj *c, RustBuffer search, Status *st) {
    Buf b = {0};
    optional_row(&b, query(c->db, st, "SELECT url FROM (SELECT p.url, CASE WHEN instr(p.url, '://')"
                           " THEN substr(p.url, instr(p.url, '://') + 3) ELSE p.url END AS r, "
                           FRECENCY " AS f FROM pages p) WHERE ?1 != '' AND lower(substr(CASE WHEN lower(r) LIKE 'www.%'"
                           " THEN substr(r, 5) ELSE r END, 1, length(?1))) = lower(?1) ORDER BY f DESC LIMIT 1", "t",
                           arg_str(search)), st, "s");
    return result(c, st, &b);
}

RustBuffer METHOD(get_top_frecent_site_infos)(Obj *c, int32_t count, RustBuffer option, Status *st) {
    Rd r = reader(option);
    Buf b = {0};
    int skip_one_time = get_i32(&r) == 2;
    rows(&b, query(c->db, st, "SELECT url, title FROM (SELECT p.url, p.title, " FRECENCY " AS f FROM pages p)"
                   " WHERE f > ? ORDER BY f DESC LIMIT ?", "ii", skip_one_time ? 1 : -1, count), st, "sS");
    return result(c, st, &b);
}

RustBuffer METHOD(get_history_highlights)(Obj *c, RustBuffer weights, int32_t limit, Status *st) {
    Rd r = reader(weights);
    Buf b = {0};
    double view_time = get_f64(&r), frequency = get_f64(&r);
    rows(&b, query(c->db, st, "SELECT ?1 * (SELECT sum(view) FROM meta WHERE page = p.id)"
                   " + ?2 * (SELECT count(*) FROM visits WHERE page = p.id) AS score, p.id, p.url, p.title, p.preview"
                   " FROM pages p WHERE p.id IN (SELECT page FROM meta) ORDER BY score DESC, p.id LIMIT ?3", "ddi",
                   view_time, frequency, limit), st, "disSS");
    return result(c, st, &b);
}

/* History metadata */
void METHOD(note_history_metadata_observation)(Obj *c, RustBuffer data, RustBuffer options, Status *st) {
    Rd r = reader(data), o = reader(options);
    char *url = get_str(&r), *referrer = get_opt(&r), *search = get_opt(&r);
    int view = get_opt_i32(&r, 0), doctype = get_opt_i32(&r, 1);
    char *title = get_opt(&r);
    int insert_page = get_i32(&o) == 1;
    int64_t now = now_ms();
    if (url_ok(st, url)) {
        begin(c, st);
        if (insert_page) exec(c->db, st, "INSERT OR IGNORE INTO pages(url) VALUES (?)", "t", url);
        int64_t page = scalar(c->db, st, 0, "SELECT id FROM pages WHERE url = ?", "t", url);
        if (page) {
            exec(c->db, st, "UPDATE pages SET title = coalesce(?, title) WHERE id = ?", "tl", title, page);
            int64_t id = scalar(c->db, st, 0, "SELECT id FROM meta WHERE page = ? AND referrer IS ? AND search IS ?",
                                "ltt", page, referrer, search);
            if (id) exec(c->db, st, "UPDATE meta SET updated = ?, view = view + ? WHERE id = ?", "lil", now, view, id);
            else exec(c->db, st, "INSERT INTO meta(page, referrer, search, created, updated, view, doctype)"
                      " VALUES (?1, ?2, ?3, ?4, ?4, ?5, ?6)", "lttlii", page, referrer, search, now, view, doctype);
        }
        commit(c, st);
    }
    end(c);
}

RustBuffer METHOD(get_latest_history_metadata_for_url)(Obj *c, RustBuffer url, Status *st) {
    Buf b = {0};
    optional_row(&b, query(c->db, st, METADATA "WHERE p.url = ? ORDER BY m.updated DESC, m.id DESC", "t", arg_str(url)),
                 st, METADATA_ROW);
    return result(c, st, &b);
}

RustBuffer METHOD(get_history_metadata_between)(Obj *c, int64_t start, int64_t finish, Status *st) {
    Buf b = {0};
    rows(&b, query(c->db, st, METADATA "WHERE m.updated BETWEEN ? AND ? ORDER BY m.updated DESC, m.id DESC", "ll",
                   start, finish), st, METADATA_ROW);
    return result(c, st, &b);
}

RustBuffer METHOD(get_history_metadata_since)(Obj *c, int64_t since, Status *st) {
    Buf b = {0};
    rows(&b, query(c->db, st, METADATA "WHERE m.updated >= ? ORDER BY m.updated DESC, m.id DESC", "l", since), st,
         METADATA_ROW);
    return result(c, st, &b);
}

RustBuffer METHOD(query_history_metadata)(Obj *c, RustBuffer search, int32_t limit, Status *st) {
    Buf b = {0};
    rows(&b, query(c->db, st, METADATA "WHERE instr(lower(p.url), lower(?1)) OR instr(lower(coalesce(p.title, '')),"
                   " lower(?1)) OR instr(lower(coalesce(m.search, '')), lower(?1))"
                   " ORDER BY m.updated DESC, m.id DESC LIMIT ?2", "ti", arg_str(search), limit), st, METADATA_ROW);
    return result(c, st, &b);
}

void METHOD(metadata_delete)(Obj *c, RustBuffer url, RustBuffer referrer, RustBuffer search, Status *st) {
    Rd rr = reader(referrer), rs = reader(search);
    exec(c->db, st, "DELETE FROM meta WHERE page = (SELECT id FROM pages WHERE url = ?) AND referrer IS ? AND search IS ?",
         "ttt", arg_str(url), get_opt(&rr), get_opt(&rs));
    end(c);
}

void METHOD(metadata_delete_older_than)(Obj *c, int64_t older_than, Status *st) {
    exec(c->db, st, "DELETE FROM meta WHERE updated < ?", "l", older_than);
    end(c);
}

/* Bookmarks */
static const char *ITEM_SQL[] = {
    NULL,
    "SELECT guid, parent, pos, added, modified, url, title FROM items WHERE guid = ?",
    "SELECT guid, added, modified, parent, pos FROM items WHERE guid = ?",
    "SELECT guid, added, modified, parent, pos, title FROM items WHERE guid = ?",
};
static const char *ITEM_ROW[] = {NULL, "ssillsS", "sllsi", "sllSiS"};

/* Writes the item as a BookmarkItem; a folder's childNodes go `depth` levels down (-1: all). */
static int put_item(Obj *c, Status *st, Buf *b, const char *guid, int depth) {
    int kind = scalar(c->db, st, 0, "SELECT kind FROM items WHERE guid = ?", "t", guid);
    if (!kind) return 0;
    put_i32(b, kind);
    sqlite3_stmt *s = query(c->db, st, ITEM_SQL[kind], "t", guid);
    if (step(s, st)) {
        put_row(b, s, ITEM_ROW[kind]);
        sqlite3_finalize(s);
    }
    if (kind != FOLDER) return 1;
    const char *children = "SELECT guid FROM items WHERE parent = ? ORDER BY pos";
    put_u8(b, 1);
    rows(b, query(c->db, st, children, "t", guid), st, "s");
    put_u8(b, depth != 0);
    if (depth == 0) return 1;
    int64_t at = b->len;
    int n = 0;
    put_i32(b, 0);
    s = query(c->db, st, children, "t", guid);
    for (; step(s, st); n++) {
        const char *child = (const char *)sqlite3_column_text(s, 0);
        put_item(c, st, b, keep(child, strlen(child)), depth > 0 ? depth - 1 : depth);
    }
    set_i32(b->d + at, n);
    return 1;
}

RustBuffer METHOD(bookmarks_get_by_guid)(Obj *c, RustBuffer guid, int8_t children, Status *st) {
    Buf b = {0};
    put_u8(&b, 1);
    if (!put_item(c, st, &b, arg_str(guid), children != 0)) b.d[0] = 0;
    return result(c, st, &b);
}

RustBuffer METHOD(bookmarks_get_tree)(Obj *c, RustBuffer guid, Status *st) {
    Buf b = {0};
    put_u8(&b, 1);
    if (!put_item(c, st, &b, arg_str(guid), -1)) b.d[0] = 0;
    return result(c, st, &b);
}

RustBuffer METHOD(bookmarks_get_recent)(Obj *c, int32_t limit, Status *st) {
    Buf b = {0};
    rows(&b, query(c->db, st, BOOKMARKS "ORDER BY added DESC, rowid DESC LIMIT ?", "i", limit), st, BOOKMARK_ROW);
    return result(c, st, &b);
}

RustBuffer METHOD(bookmarks_get_all_with_url)(Obj *c, RustBuffer url, Status *st) {
    Buf b = {0};
    rows(&b, query(c->db, st, BOOKMARKS "AND url = ? ORDER BY added, rowid", "t", arg_str(url)), st, BOOKMARK_ROW);
    return result(c, st, &b);
}

RustBuffer METHOD(bookmarks_search)(Obj *c, RustBuffer search, int32_t limit, Status *st) {
    Buf b = {0};
    rows(&b, query(c->db, st, BOOKMARKS "AND ?1 != '' AND (instr(lower(url), lower(?1))"
                   " OR instr(lower(coalesce(title, '')), lower(?1))) ORDER BY added DESC, rowid DESC LIMIT ?2", "ti",
                   arg_str(search), limit), st, BOOKMARK_ROW);
    return result(c, st, &b);
}

RustBuffer METHOD(bookmarks_get_url_for_keyword)(Obj *c, RustBuffer keyword, Status *st) {
    Buf b = {0};
    optional_row(&b, query(c->db, st, "SELECT url FROM keywords WHERE keyword = ?", "t", arg_str(keyword)), st, "s");
    return result(c, st, &b);
}

int32_t METHOD(bookmarks_count_bookmarks_in_trees)(Obj *c, RustBuffer guids, Status *st) {
    Rd r = reader(guids);
    int64_t total = 0;
    for (int n = get_i32(&r); n > 0; n--)
        total += scalar(c->db, st, 0, "WITH RECURSIVE tree(g) AS (SELECT ? UNION SELECT guid FROM items JOIN tree"
                        " ON parent = g) SELECT count(*) FROM items WHERE kind = 1 AND guid IN tree", "t", get_str(&r));
    end(c);
    return (int32_t)total;
}

/* Checks that `parent` can take children; gives its child count. */
static int64_t folder_size(Obj *c, Status *st, const char *parent) {
    int kind = scalar(c->db, st, 0, "SELECT kind FROM items WHERE guid = ?", "t", parent);
    if (!kind) fail(st, UNKNOWN_ITEM, "no such bookmark item: %s", parent);
    else if (kind != FOLDER || !strcmp(parent, ROOT)) fail(st, INVALID_OPERATION, "cannot add children to %s", parent);
    return scalar(c->db, st, 0, "SELECT count(*) FROM items WHERE parent = ?", "t", parent);
}

/* Inserts one InsertableBookmarkItem read from `r`; a folder's children go under it. */
static char *insert_item(Obj *c, Status *st, Rd *r, const char *forced_parent) {
    static const int KIND[] = {0, BOOKMARK, FOLDER, SEPARATOR};
    static const char ALPHABET[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    int tag = get_i32(r), kind = KIND[tag >= 1 && tag <= 3 ? tag : 0];
    char *guid = get_opt(r), *parent = get_str(r);
    int64_t pos = get_i32(r) == 1 ? (uint32_t)get_i32(r) : INT64_MAX, now = now_ms();
    int64_t added = get_opt_i64(r, now), modified = get_opt_i64(r, now);
    char *url = kind == BOOKMARK ? get_str(r) : NULL, *title = kind != SEPARATOR ? get_opt(r) : NULL;
    if (forced_parent) parent = (char *)forced_parent;
    if (!kind) fail(st, UNEXPECTED, "unknown bookmark item tag %d", tag);
    if (url) url_ok(st, url);
    if (guid && scalar(c->db, st, 0, "SELECT count(*) FROM items WHERE guid = ?", "t", guid))
        fail(st, INVALID_OPERATION, "guid already in use: %s", guid);
    if (!guid) {
        uint8_t random[12];
        sqlite3_randomness(sizeof random, random);
        guid = alloc(12);
        for (int i = 0; i < 12; i++) guid[i] = ALPHABET[random[i] % 64];
    }
    int64_t size = folder_size(c, st, parent);
    if (pos > size) pos = size;
    exec(c->db, st, "UPDATE items SET pos = pos + 1 WHERE parent = ? AND pos >= ?", "tl", parent, pos);
    exec(c->db, st, "INSERT INTO items(guid, kind, parent, pos, title, url, added, modified) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
         "titlttll", guid, kind, parent, pos, title, url, added, modified);
    for (int n = kind == FOLDER ? get_i32(r) : 0; n > 0 && !st->code; n--) insert_item(c, st, r, guid);
    return guid;
}

RustBuffer METHOD(bookmarks_insert)(Obj *c, RustBuffer item, Status *st) {
    Rd r = reader(item);
    Buf b = {0};
    begin(c, st);
    char *guid = insert_item(c, st, &r, NULL);
    commit(c, st);
    put(&b, guid, strlen(guid));
    return result(c, st, &b);
}

/* 1 with the item's parent and position, 0 (and UnknownBookmarkItem) when there is no such item;
 * a root is an InvalidBookmarkOperation. */
static int find_item(Obj *c, Status *st, const char *guid, char **parent, int64_t *pos, int *kind) {
    sqlite3_stmt *s = query(c->db, st, "SELECT parent, pos, kind FROM items WHERE guid = ?", "t", guid);
    if (!step(s, st)) return fail(st, UNKNOWN_ITEM, "no such bookmark item: %s", guid), 0;
    const char *p = (const char *)sqlite3_column_text(s, 0);
    *parent = keep(p, p ? strlen(p) : 0);
    *pos = sqlite3_column_int64(s, 1);
    *kind = sqlite3_column_int(s, 2);
    sqlite3_finalize(s);
    if (!*parent || !strcmp(*parent, ROOT)) fail(st, INVALID_OPERATION, "cannot change a root: %s", guid);
    return !st->code;
}

void METHOD(bookmarks_update)(Obj *c, RustBuffer info, Status *st) {
    Rd r = reader(info);
    char *guid = get_str(&r), *title = get_opt(&r), *url = get_opt(&r), *parent = get_opt(&r), *old_parent;
    int has_pos = get_u8(&r), kind;
    int64_t pos = has_pos ? (uint32_t)get_i32(&r) : INT64_MAX, old_pos;
    begin(c, st);
    if (find_item(c, st, guid, &old_parent, &old_pos, &kind)) {
        if (url && kind != BOOKMARK) fail(st, INVALID_OPERATION, "only a bookmark has a url: %s", guid);
        if (url) url_ok(st, url);
        if (parent && scalar(c->db, st, 0, "WITH RECURSIVE up(g) AS (SELECT ?1 UNION SELECT parent FROM items JOIN up"
                             " ON guid = g) SELECT count(*) FROM up WHERE g = ?2", "tt", parent, guid))
            fail(st, INVALID_OPERATION, "cannot move %s into itself", guid);
        if (parent || has_pos) {
            char *target = parent ? parent : old_parent;
            exec(c->db, st, "UPDATE items SET pos = pos - 1 WHERE parent = ? AND pos > ?", "tl", old_parent, old_pos);
            exec(c->db, st, "UPDATE items SET parent = NULL WHERE guid = ?", "t", guid);
            int64_t size = folder_size(c, st, target);
            if (pos > size) pos = size;
            exec(c->db, st, "UPDATE items SET pos = pos + 1 WHERE parent = ? AND pos >= ?", "tl", target, pos);
            exec(c->db, st, "UPDATE items SET parent = ?, pos = ? WHERE guid = ?", "tlt", target, pos, guid);
        }
        exec(c->db, st, "UPDATE items SET title = coalesce(?, title), url = coalesce(?, url), modified = ? WHERE guid = ?",
             "ttlt", title, url, now_ms(), guid);
    }
    commit(c, st);
    end(c);
}

int8_t METHOD(bookmarks_delete)(Obj *c, RustBuffer guid, Status *st) {
    char *g = arg_str(guid), *parent;
    int64_t pos;
    int kind;
    begin(c, st);
    int found = scalar(c->db, st, 0, "SELECT count(*) FROM items WHERE guid = ?", "t", g) > 0;
    if (found && find_item(c, st, g, &parent, &pos, &kind)) {
        exec(c->db, st, "WITH RECURSIVE tree(g) AS (SELECT ? UNION SELECT guid FROM items JOIN tree ON parent = g)"
             " DELETE FROM items WHERE guid IN tree", "t", g);
        exec(c->db, st, "UPDATE items SET pos = pos - 1 WHERE parent = ? AND pos > ?", "tl", parent, pos);
    }
    commit(c, st);
    end(c);
    return found;
}

void METHOD(bookmarks_delete_everything)(Obj *c, Status *st) {
    exec(c->db, st, "DELETE FROM items WHERE parent IS NOT NULL AND parent != '" ROOT "'", "");
    end(c);
}

/* Maintenance, interrupts, import */
#define DB_SIZE "SELECT page_count * page_size FROM pragma_page_count(), pragma_page_size()"

RustBuffer METHOD(run_maintenance_prune)(Obj *c, int32_t size_limit, int32_t prune_limit, Status *st) {
    Buf b = {0};
    int64_t before = scalar(c->db, st, 0, DB_SIZE, ""), pruned = 0;
    if (before > (uint32_t)size_limit) {
        exec(c->db, st, "DELETE FROM visits WHERE id IN (SELECT id FROM visits ORDER BY at, id LIMIT ?)", "l",
             (int64_t)(uint32_t)prune_limit);
        pruned = sqlite3_changes(c->db);
    }
    put_u8(&b, pruned > 0);
    put_i32(&b, (int32_t)before);
    put_i32(&b, (int32_t)scalar(c->db, st, 0, DB_SIZE, ""));
    return result(c, st, &b);
}

void METHOD(run_maintenance_optimize)(Obj *c, Status *st) { exec(c->db, st, "PRAGMA optimize", ""); end(c); }
void METHOD(run_maintenance_checkpoint)(Obj *c, Status *st) { exec(c->db, st, "PRAGMA wal_checkpoint", ""); end(c); }
void METHOD(run_maintenance_vacuum)(Obj *c, Status *st) { exec(c->db, st, "VACUUM", ""); end(c); }

Obj *METHOD(new_interrupt_handle)(Obj *c, Status *st) {
    Obj *h = calloc(1, sizeof *h);
    atomic_init(&h->refs, 1);
    h->owner = c;
    h->db = c->db;
    return h; /* keeps the clone it was given: the handle holds the connection */
}

void uniffi_places_fn_method_sqlinterrupthandle_interrupt(Obj *h, Status *st) {
    sqlite3_interrupt(h->db);
    release(h);
}

RustBuffer METHOD(places_history_import_from_ios)(Obj *c, RustBuffer path, int64_t since, Status *st) {
    Buf b = {0};
    int64_t started = now_ms();
    int total = 0, failed = 0;
    Obj *ios = open_db(arg_str(path), SQLITE_OPEN_READONLY, st);
    sqlite3_stmt *s = query(ios ? ios->db : NULL, st, "SELECT h.url, h.title, v.date / 1000, v.type FROM visits v"
                            " JOIN history h ON h.id = v.siteID WHERE v.date / 1000 >= ? ORDER BY v.date", "l", since);
    begin(c, st);
    for (; step(s, st); total++) {
        const char *url = (const char *)sqlite3_column_text(s, 0), *title = (const char *)sqlite3_column_text(s, 1);
        int type = sqlite3_column_int(s, 3);
        if (!is_url(url) || type < 1 || type > 9) {
            failed++;
            continue;
        }
        record_visit(c, st, url, title, NULL, type, sqlite3_column_int64(s, 2), 0);
    }
    commit(c, st);
    release(ios);
    put_i32(&b, total);
    put_i32(&b, total - failed);
    put_i32(&b, failed);
    put_i64(&b, now_ms() - started);
    return result(c, st, &b);
}
