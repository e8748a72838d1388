/*
 * Serves a document tree, stored in one SQLite table, through a content provider, and keeps each
 * row's place in the tree as a nested set of lft, rgt and level values. The static helpers and URI
 * builders go through a ContentResolver into query, insert, delete and update. These dispatch on
 * UriMatcher codes to act on all rows, on one row by id, on a new root, or on a new child of a
 * given parent. Adding a child or deleting a subtree renumbers lft and rgt inside a transaction,
 * so sorting by lft stays a depth-first walk. The inner helper creates the table and migrates
 * older schema versions.
 */
package de.obvitix.mobile.android.spedionapp.service.document.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import de.obvitix.mobile.android.spedionapp.model.document.CursorBasedDocumentList;
import de.obvitix.mobile.android.spedionapp.service.document.NestedSetNode;
import de.obvitix.mobile.android.spedionapp.util.database.ICursorToDataConverter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite.SQLiteDataBaseDefinition;

import io.sentry.android.core.performance.AppStartMetrics;

public class DocumentContentProvider extends ContentProvider {
    /**
     * Database file name and table name; the CRUD methods and the open helper read both through
     * getDatabase.
     */
    private static final SQLiteDataBaseDefinition SQ_LITE_DATA_BASE_DEFINITION =
            new SQLiteDataBaseDefinition("Documents.db", "files");

    /**
     * Complete current schema, executed whenever the table is created, so it already contains
     * every column that the ALTER statements below add to older databases.
     */
    private static final String DATABASE_CREATE = "" +
            "create table " + DocumentContentProvider.TABLE_NAME + " (" +
            DocumentContentProvider._ID + " integer primary key autoincrement, " +
            DocumentContentProvider.NAME + " text not null, " +
            DocumentContentProvider.HASH + " text , " +
            DocumentContentProvider.CUSTOMER_TREE_ENTRY_ID + " integer not null, " +
            DocumentContentProvider.CREATIONTIME + " long not null, " +
            DocumentContentProvider.ISDIRECTORY + " integer not null, " +
            DocumentContentProvider.SIZE + " integer, " +
            DocumentContentProvider.DOWNLOADEDBYTES + " integer, " +
            DocumentContentProvider.DOWNLOADFINISHED + " integer, " +
            DocumentContentProvider.DOWNLOADPROGRESS + " integer, " +
            DocumentContentProvider.DOWNLOADCURRENTLYRUNNING + " integer, " +
            DocumentContentProvider.DOWNLOADERRORCOUNT + " integer, " +
            DocumentContentProvider.DOWNLOADERROR + " integer, " +
            DocumentContentProvider.LEFT + " integer not null, " +
            DocumentContentProvider.RIGHT + " integer not null, " +
            DocumentContentProvider.LEVEL + " integer not null, " +
            DocumentContentProvider.DOWNLOAD_URL + " text ," +
            DocumentContentProvider.MARK_UNREAD + " integer, " +
            DocumentContentProvider.ACK_REQUEST_ACTION + " text, " +
            DocumentContentProvider.ACK_REQUEST_ACTION_PERFORMED + " integer, " +
            DocumentContentProvider.WAS_OPENED_ONCE_AT_LEAST + " integer, " +
            DocumentContentProvider.DOCUMENT_ID_NEW + " integer," +
            DocumentContentProvider.IS_PROTECTED + " integer);";

    /**
     * Each ALTER adds the column introduced at the matching schema version; onUpgrade runs the
     * ones whose version is higher than the installed one.
     */
    private static final String DATABASE_ALTER_13 =
            "ALTER TABLE files ADD COLUMN downloadUrl text;";
    private static final String DATABASE_ALTER_14_1 =
            "ALTER TABLE files ADD COLUMN markUnread integer;";
    private static final String DATABASE_ALTER_14_2 =
            "ALTER TABLE files ADD COLUMN ackAction text;";
    private static final String DATABASE_ALTER_15 =
            "ALTER TABLE files ADD COLUMN ackActionPerformed integer;";
    private static final String DATABASE_ALTER_16 =
            "ALTER TABLE files ADD COLUMN openedOnce integer;";
    private static final String DATABASE_ALTER_17 =
            "ALTER TABLE files ADD COLUMN documentIdDocumentDB integer;";
    private static final String DATABASE_ALTER_18 =
            "ALTER TABLE files ADD COLUMN isProtected integer;";


    /**
     * Authority that the UriMatcher below is keyed on; only URIs built from it reach this
     * provider.
     */
    public static final String PROVIDER_NAME = "de.obvitix.mobile.android.spedionapp.document";
    public static final Uri CONTENT_URI_BASE =
            Uri.parse("content://" + PROVIDER_NAME + "/" + DocumentContentProvider.TABLE_NAME);
    public static final Uri CONTENT_URI_GET_ALL_FILES = CONTENT_URI_BASE;
    public static final Uri CONTENT_URI_GET_FILE = CONTENT_URI_GET_ALL_FILES;
    /**
     * Insert target for a root node; insert always gives it level 0, lft 1 and rgt 2.
     */
    public static final Uri CONTENT_URI_INSERT_ROOT =
            Uri.withAppendedPath(CONTENT_URI_GET_FILE, "insertRoot");
    /**
     * Insert target for a child; the parent's id is appended as one more segment, see
     * getInsertAsChrildURI.
     */
    public static final Uri CONTENT_URI_INSERT_CHILD =
            Uri.withAppendedPath(CONTENT_URI_GET_FILE, "insertChild");

    /**
     * Writable database opened in onCreate; it is null if opening failed, because the helper
     * returns null on errors.
     */
    private SQLiteDatabase booksDB;
    public static final String DB_NAME = "Documents.db";
    public static final String TABLE_NAME = "files";

    public static final String _ID = "_id";
    public static final String NAME = "name";
    public static final String HASH = "hash";
    public static final String CREATIONTIME = "creationtime";

    public static final String CUSTOMER_TREE_ENTRY_ID = "documentId";
    public static final String DOCUMENT_ID_NEW = "documentIdDocumentDB";

    public static final String ISDIRECTORY = "isDirectory";
    public static final String SIZE = "size";
    public static final String DOWNLOADEDBYTES = "downloadedBytes";
    public static final String DOWNLOADFINISHED = "downlaodFinished";
    public static final String DOWNLOADPROGRESS = "downloadProgress";
    public static final String DOWNLOADCURRENTLYRUNNING = "downloadCurrentlyRunning";
    public static final String DOWNLOADERRORCOUNT = "downloadErrorCount";
    public static final String DOWNLOADERROR = "downloadError";
    /**
     * Nested-set bounds: a node's descendants are the rows whose lft lies between its lft and rgt,
     * and every node inserted as a child starts as a leaf with rgt = lft + 1.
     */
    public static final String LEFT = "lft";
    public static final String RIGHT = "rgt";
    public static final String LEVEL = "level";

    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String MARK_UNREAD = "markUnread";
    /**
     * Action for acknowledging the document
     */
    public static final String ACK_REQUEST_ACTION = "ackAction";
    /**
     * Whether the acknowledge action has been performed
     */
    public static final String ACK_REQUEST_ACTION_PERFORMED = "ackActionPerformed";
    /** True if the document has been opened at least once */
    public static final String WAS_OPENED_ONCE_AT_LEAST = "openedOnce";

    /** True if the document is protected */
    public static final String IS_PROTECTED = "isProtected";

    // SQL where clause
    public static final String HAS_READ_CONFIRMATION =
            ACK_REQUEST_ACTION + " IS NOT NULL AND " +
                    ACK_REQUEST_ACTION_PERFORMED + " IS NOT '1'";
    /**
     * Matches rows with an open acknowledge action or with markUnread set to 1. In
     * HAS_READ_CONFIRMATION, IS NOT '1' also matches NULL, so an ackActionPerformed that was never
     * set counts as not performed. IS '1' never matches NULL, so a row with no markUnread value
     * qualifies only through the first part.
     */
    public static final String HAS_READ_CONFIRMATION_OR_NOTIFICATION =
            "(" + HAS_READ_CONFIRMATION + ") OR " + MARK_UNREAD + " IS '1'";

    /**
     * UriMatcher codes that query, insert, delete and update switch on; an unmatched URI yields
     * NO_MATCH.
     */
    private static final int GET_ALL_FILES = 1;
    private static final int GET_FILE = 2;
    private static final int INSERT_ROOT = 3;
    private static final int INSERT_CHILD = 4;

    /**
     * Sorting by lft ascending lists the tree depth-first, with each parent before its
     * descendants; returns null when the resolver gives no cursor.
     */
    public static CursorBasedDocumentList getAllDocuments(ContentResolver resolver) {
        Cursor cursor = resolver.query(
                DocumentContentProvider.CONTENT_URI_BASE, null, null, null, LEFT + " ASC");

        if (cursor != null) {
            return new CursorBasedDocumentList(cursor);
        }

        return null;
    }

    /**
     * Same as getAllDocuments but filtered by HAS_READ_CONFIRMATION_OR_NOTIFICATION, still in lft
     * order.
     */
    public static CursorBasedDocumentList getDocumentsWithOpenReadConfirmationOrNotification(
            ContentResolver resolver) {

        Cursor cursor = resolver.query(
                DocumentContentProvider.CONTENT_URI_BASE, null,
                HAS_READ_CONFIRMATION_OR_NOTIFICATION, null,
                LEFT + " ASC");
        if (cursor != null) {
            return new CursorBasedDocumentList(cursor);
        }

        return null;
    }

    public static CursorBasedStringList getDocumentsNamesWithReadConfirmation(
            ContentResolver resolver) {
        return getDocumentNamesWithWhereClause(resolver, HAS_READ_CONFIRMATION);
    }

    public static CursorBasedStringList getDocumentsNamesWithReadConfirmationOrNotification(
            ContentResolver resolver) {
        return getDocumentNamesWithWhereClause(resolver, HAS_READ_CONFIRMATION_OR_NOTIFICATION);
    }

    /**
     * Queries only the name column with the given where clause and no arguments. No sort order is
     * passed, so query falls back to ordering by name. The cursor is wrapped in a list whose
     * converter reads that one column from each row.
     */
    private static CursorBasedStringList getDocumentNamesWithWhereClause(
            ContentResolver contentResolver, String whereCluase) {
        final String[] projection = new String[] { NAME };
        Cursor cursor = contentResolver.query(
                DocumentContentProvider.CONTENT_URI_GET_ALL_FILES, projection, whereCluase,
                null, null);
        return new CursorBasedStringList(
                cursor, new ICursorToDataConverter<String>() {

            @Override
            public String loadFromCursor(Cursor cursor) {
                return cursor.getString(cursor.getColumnIndex(DocumentContentProvider.NAME));
            }

            @Override
            public String[] getProjection() {
                return projection;
            }
        });
    }

    public static SQLiteDataBaseDefinition getDatabase(){
        return SQ_LITE_DATA_BASE_DEFINITION;
    }

    /**
     * Builds the URI for one row; for example, id 5 gives the base URI followed by /5, which
     * query, update and delete match as GET_FILE.
     */
    public static Uri getSingleFileURI(long id) {
        return Uri.withAppendedPath(CONTENT_URI_GET_ALL_FILES, "" + id);
    }

    /**
     * Builds the insert-child URI for a parent id; insert reads the id back as the third path
     * segment.
     */
    public static Uri getInsertAsChrildURI(long id) {
        return Uri.withAppendedPath(CONTENT_URI_INSERT_CHILD, "" + id);
    }

    private static final UriMatcher uriMatcher;

    static {
        // # matches a segment made only of digits, so GET_FILE and INSERT_CHILD match only numeric
        // ids; every other URI gets NO_MATCH and falls to the default branches.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PROVIDER_NAME, TABLE_NAME + "/", GET_ALL_FILES);
        uriMatcher.addURI(PROVIDER_NAME, TABLE_NAME + "/#", GET_FILE);
        uriMatcher.addURI(PROVIDER_NAME, TABLE_NAME + "/insertRoot", INSERT_ROOT);
        uriMatcher.addURI(PROVIDER_NAME, TABLE_NAME + "/insertChild/#", INSERT_CHILD);
    }

    @Override
    public boolean onCreate() {
        // Sentry's app-start metrics are told when provider creation begins and ends, so the
        // database open falls inside that measured span.
        AppStartMetrics.onContentProviderCreate(this);

        Context context = getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // The helper returns null instead of throwing when the database cannot be opened, so
        // onCreate then reports false.
        booksDB = dbHelper.getWritableDatabase();
        boolean created = (booksDB != null);

        AppStartMetrics.onContentProviderPostCreate(this);
        return created;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public Cursor query(
            Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
        sqlBuilder.setTables(DocumentContentProvider.getDatabase().table);

        // For a single-row URI such as files/5, path segment 1 is "5", added as _id = 5 alongside
        // any selection the caller passed.
        if (uriMatcher.match(uri) == GET_FILE)
            sqlBuilder.appendWhere(DocumentContentProvider._ID + " = " + uri.getPathSegments().get(1));

        // With no sort order the rows come back ordered by name.
        if (sortOrder == null || sortOrder == "")
            sortOrder = NAME;

        Cursor c = sqlBuilder.query(
                booksDB, projection, selection, selectionArgs,
                null, null, sortOrder);

        // register to watch a context URI for changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * Synchronized, like delete, so two tree-changing calls on this provider never interleave
     * their lft/rgt renumbering. Only INSERT_ROOT and INSERT_CHILD insert a row; any other URI, or
     * an insert without a positive row id, ends in the SQLException below.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {

        Uri _uri = null;
        switch (uriMatcher.match(uri)) {
            case INSERT_ROOT:

                booksDB.beginTransaction();
                try {
                    // A root always gets level 0 and bounds 1..2, and no other row is renumbered.
                    values.put(DocumentContentProvider.LEVEL, 0);
                    values.put(DocumentContentProvider.LEFT, 1);
                    values.put(DocumentContentProvider.RIGHT, 2);
                    long row = booksDB.insert(DocumentContentProvider.getDatabase().table, "", values);

                    booksDB.setTransactionSuccessful();

                    // SQLiteDatabase.insert returns -1 on failure, which leaves _uri null.
                    if (row > 0) {
                        _uri = ContentUris.withAppendedId(CONTENT_URI_GET_ALL_FILES, row);
                    }
                //TODO: exception handling
                } finally {
                    booksDB.endTransaction();
                }

                break;

            case INSERT_CHILD:
                booksDB.beginTransaction();
                try {
                    // For files/insertChild/7 the segments are files, insertChild and 7, so index
                    // 2 holds the parent id.
                    String parentID = uri.getPathSegments().get(2);
                    NestedSetNode parent = new NestedSetNode(getCursor(Integer.parseInt(parentID)));
                    // Opens a two-slot gap at the parent's rgt: the parent and its ancestors widen
                    // by 2, and rows to the right shift by 2. Example: root 1..2 gets a first
                    // child, so root becomes 1..4 and the child takes 2..3; a second child makes
                    // root 1..6 and takes 4..5.
                    booksDB.execSQL("UPDATE " + DocumentContentProvider.getDatabase().table + " SET rgt=rgt+2 WHERE rgt >= " + parent.rgt);
                    booksDB.execSQL("UPDATE " + DocumentContentProvider.getDatabase().table + " SET lft=lft+2 WHERE lft > " + parent.rgt);
                    // The new node becomes the parent's last child, placed in the freed slot as a
                    // leaf of width 2 one level deeper.
                    values.put(DocumentContentProvider.LEVEL, parent.level + 1);
                    values.put(DocumentContentProvider.LEFT, parent.rgt);
                    values.put(DocumentContentProvider.RIGHT, parent.rgt + 1);
                    long row = booksDB.insert(DocumentContentProvider.getDatabase().table, "", values);
                    booksDB.setTransactionSuccessful();
                    if (row > 0) {
                        _uri = ContentUris.withAppendedId(CONTENT_URI_GET_ALL_FILES, row);
                    }
                //TODO: exception handling
                } finally {
                    booksDB.endTransaction();
                }

                break;
        }

        if (_uri == null) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        // Observers are notified on the new row's URI, and only after the transaction has ended.
        getContext().getContentResolver().notifyChange(_uri, null);
        return _uri;
    }

    /**
     * GET_ALL_FILES deletes by selection and leaves lft and rgt of the remaining rows as they are.
     * GET_FILE removes the node and its whole subtree, renumbering after each removal.
     */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case GET_ALL_FILES:
                // delete all Rows within the where clause.
                count = booksDB.delete(getDatabase().table, selection, selectionArgs);
                break;

            case GET_FILE:
                // Get the Node by the ID, so I have Left and Right.
                String id = uri.getPathSegments().get(1);
                // One transaction wraps the whole subtree, so if any step throws,
                // setTransactionSuccessful is skipped and every deletion rolls back.
                booksDB.beginTransaction();
                try {
                    NestedSetNode inputNode = new NestedSetNode(getCursor(Integer.parseInt(id)));
                    deleteRecursive(inputNode);
                    booksDB.setTransactionSuccessful();
                } finally {
                    booksDB.endTransaction();
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri );
        }

        // Notifies on the URI that was passed in, which is either the base URI or a single-row
        // URI.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Deletes all children of rootNode.
     *
     * @param rootNode Root from which the Descendants should deleted.
     * @return Number Of Deleted Nodes.
     */
    private int deleteRecursive(NestedSetNode rootNode) {
        // Depth-first: each child's subtree is removed before rootNode itself, so rootNode is a
        // leaf by the time deleteLeafNode runs. The result counts rootNode as well; for example, a
        // node with two leaf children returns 3.
        int deletedCHildren = 0;
        for (NestedSetNode inputNode : rootNode.getChildrenAsNodes(new ContextWrapper(getContext()), CONTENT_URI_BASE, null)) {
            // because i called deleteRecursive, all grandchildren are deleted before the child is deleted.
            deletedCHildren += deleteRecursive(inputNode);
        }
        deleteLeafNode(rootNode);
        // Add the Leaf again.
        deletedCHildren++;
        return deletedCHildren;
    }

    /**
     * Deletes a Node with no Grand-children.
     *
     * @param inputNode Node to Delete, with no grand-children.
     */
    private void deleteLeafNode(NestedSetNode inputNode) {
        // Re-reads the row rather than using inputNode's values, because deleting descendants has
        // already moved its rgt. Example: parent 1..4 with child 2..3; after the child is deleted
        // the parent is 1..2, not 1..4.
        Cursor c = query(inputNode.getContentProviderUri(CONTENT_URI_BASE), null, null, null, null);
        try {
            // If the row no longer exists, nothing is deleted or renumbered.
            if (c.moveToFirst()) {
                NestedSetNode Node = new NestedSetNode(c);
                // delete the leaf
                booksDB.delete(getDatabase().table, _ID + " = " + Node.id, null);
                // Update all fellow greater than the Deleted Node to be smaller by 2.
                booksDB.execSQL("UPDATE " + getDatabase().table + " SET lft=lft-2 WHERE lft > " + Node.rgt);
                // Together with the lft update, this closes the gap: e.g. root 1..6 with leaves
                // 2..3 and 4..5; deleting 2..3 leaves root 1..4 and the other leaf at 2..3.
                booksDB.execSQL("UPDATE " + getDatabase().table + " SET rgt=rgt-2 WHERE rgt > " + Node.rgt);
            }
        } finally {
            c.close();
        }
    }

    /**
     * Writes column values only; lft, rgt and level are stored as given, and no other row is
     * renumbered.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        switch (uriMatcher.match(uri)) {
            case GET_ALL_FILES:
                count = booksDB.update(getDatabase().table, values, selection, selectionArgs);
                break;

            case GET_FILE:
                // For one row, the id condition is ANDed with the selection in parentheses, e.g.
                // _id = 5 AND (name = ?), so an OR inside the selection cannot widen the match
                // beyond that id.
                count = booksDB.update(getDatabase().table, values, _ID + " = " + uri.getPathSegments().get(1) +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri );
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Returns a cursor over the row with the given id, moved to its first row; insert and delete
     * pass it straight to NestedSetNode.
     */
    private Cursor getCursor(int id) {
        SQLiteQueryBuilder sq = new SQLiteQueryBuilder();
        sq.setTables(DocumentContentProvider.getDatabase().table);
        sq.appendWhere(_ID + " = " + id);
        Cursor c = sq.query(booksDB, null, null, null, null, null, null);
        c.moveToFirst();
        return c;
    }

    /**
     * Print the Content via LogCat.
     *
     * @param contextWrapper for the ContentResolver.
     */
    public static void printTable(ContextWrapper contextWrapper) {

        // Goes through the resolver and this provider's query, so rows come out in lft order, one
        // per line with id, lft, rgt, level and name separated by semicolons.
        Cursor cursor = contextWrapper.getContentResolver().query(CONTENT_URI_BASE, null, null, null, LEFT + " ASC");
        try {
            StringBuilder buf = new StringBuilder();
            NestedSetNode Node;
            buf.append("Content of Table " + getDatabase().table + "\n");
            buf.append("ID,LFT,RGT,LEVEL,NAME\n");
            if (cursor.moveToFirst()) {
                do {
                    Node = new NestedSetNode(cursor);
                    buf.append(Node.id + ";" + Node.lft + ";" + Node.rgt + ";" + Node.level + ";" + cursor.getString(
                            cursor.getColumnIndex(DocumentContentProvider.NAME)) + "\n");
                } while (cursor.moveToNext());
            }
            LogEx.i(buf.toString());
        } finally {
            cursor.close();
        }
    }

    private class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * When this number is higher than the installed version, SQLiteOpenHelper calls onUpgrade
         * with that installed version as oldVersion.
         */
        private static final int DATABASE_VERSION = 18;

        DatabaseHelper(Context context) {
            super(context, getDatabase().name, null, DATABASE_VERSION);
        }

        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            try {
                return super.getWritableDatabase();
            } catch (Exception ex) {
                LogEx.e(ex);
                return null;
            }
        }

        /**
         * Creates the table directly at the current schema, so new installs never run the ALTER
         * steps.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The steps are cumulative: each if runs for every version above the installed one,
            // e.g. oldVersion 15 runs the ALTERs for 16, 17 and 18 in that order. Versions below
            // 12 drop the table along with its rows.
            try {
                if (oldVersion < 12) {
                    LogEx.w("Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");

                    db.execSQL("DROP TABLE IF EXISTS " + getDatabase().table);
                    onCreate(db);
                } else if (oldVersion < 13) {
                    db.execSQL(DATABASE_ALTER_13);
                }

                if (oldVersion < 14) {
                    db.execSQL(DATABASE_ALTER_14_1);
                    db.execSQL(DATABASE_ALTER_14_2);
                }

                if (oldVersion < 15) {
                    db.execSQL(DATABASE_ALTER_15);
                }

                if (oldVersion < 16) {
                    db.execSQL(DATABASE_ALTER_16);
                }

                if (oldVersion < 17) {
                    db.execSQL(DATABASE_ALTER_17);
                }

                if (oldVersion < 18) {
                    LogEx.i("Upgrading database from version " + oldVersion);
                    db.execSQL(DATABASE_ALTER_18);
                }
            } catch (Exception e) {
                // If any step above fails, the table is dropped and recreated, so the stored
                // document rows are lost but the schema matches DATABASE_CREATE.
                LogEx.e("Error during upgrade => recreate table", e);

                db.execSQL("DROP TABLE IF EXISTS " + getDatabase().table);
                onCreate(db);
            }
        }
    }
}
