/*
 * Maps one row of a nested-set tree table, where each node carries a left bound, a right bound and
 * a depth, and builds content-provider queries for the root, children, descendants and ancestors
 * of a node. A node's subtree occupies the bound range strictly between its own lft and rgt.
 * Descendant queries therefore test lft greater than and rgt less than the parent's bounds, and
 * ancestor queries reverse both tests. The root is the row with lft 1 and level 0. Most queries
 * come in variants returning an Activity-managed cursor, a plain ContentResolver cursor the caller
 * must close, or an unstarted CursorLoader.
 */
package de.obvitix.mobile.android.spedionapp.service.document;

import android.app.Activity;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.android.spedionapp.service.document.provider.DocumentContentProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import androidx.loader.content.CursorLoader;

public class NestedSetNode extends AbstractResult implements Serializable {
	
	/**
	 * Column names shared by the Cursor constructor and by every where clause below, so renaming a
	 * database column means changing it here.
	 */
	public static final String _ID = "_id";
	public static final String LEFT = "lft";
	public static final String RIGHT = "rgt";
	public static final String LEVEL = "level";
	
	private static final long serialVersionUID = -7109587758944237809L;

    /**
     * Row id; instance queries embed it in subqueries to re-read this node's bounds from the table
     * instead of using the lft and rgt held in memory.
     */
    public long id; 
	/**
	 * Nested-set bounds and depth; in a consistent tree lft < rgt, and a node without children has
	 * rgt = lft + 1.
	 */
	public int lft;
	public int rgt;
	public int level;
	
	public NestedSetNode() {}

	public NestedSetNode(long nodeId, int lftValue, int rgtValue, int levelValue) {
		id = nodeId;
		lft = lftValue;
		rgt = rgtValue;
		level = levelValue;
	}
	
	/**
	 * Reads the current row by column name; the cursor must already be positioned on a row that
	 * has all four columns.
	 */
	public NestedSetNode(Cursor cursor) {
		this(cursor.getInt(cursor.getColumnIndex(_ID)),
			 cursor.getInt(cursor.getColumnIndex(LEFT)),
			 cursor.getInt(cursor.getColumnIndex(RIGHT)),
			 cursor.getInt(cursor.getColumnIndex(LEVEL)));		
	}

	/**
	 * Appends the id as the last path segment, so id 42 under a base uri gives base/42.
	 */
	public Uri getContentProviderUri(Uri uri) {
		return Uri.withAppendedPath(uri, "" + this.id);
	}
	
	/**
	 * Selects the root by lft = 1 and level 0; the caller must close the returned cursor.
	 */
	public static Cursor getRoot(ContextWrapper context, Uri uri) {
		return context.getContentResolver().query(uri, null, NestedSetNode.LEFT + " = 1" + " AND " + NestedSetNode.LEVEL + " = 0", null, null);
	}
	
	/**
	 * Same root filter, but managedQuery ties the cursor's lifecycle to the activity.
	 */
	public static Cursor getRoot(Activity activity, Uri uri) {
		return activity.managedQuery(uri, null, NestedSetNode.LEFT + " = 1" + " AND " + NestedSetNode.LEVEL + " = 0", null, null);
	}

	/**
	 * Returns null when no root row exists; the cursor is closed on every path, including when the
	 * constructor throws.
	 */
	public static NestedSetNode getRootAsNode(ContextWrapper context, Uri uri) {
		Cursor cursor = getRoot(context, uri);
		try {
			if (cursor.moveToFirst()) {
				return new NestedSetNode(cursor);
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * A leaf has no bounds between its own, e.g. lft 3 and rgt 4 gives 4 - 3 = 1, while a node
	 * with one child spans at least four values.
	 */
	public boolean isLeaf() {
		return (this.rgt - this.lft) == 1;
	}
	
	@Override
	public String toString() {
		return "NestedSetNode(Id=" + id + ";LFT=" + lft + ";RGT=" + rgt + ";LEVEL" + level + ")";
	}
	
	public static Cursor getAllDescendantsOfRoot(Activity activity, Uri uri, String restrictionQuery, String orderBy) {
		
		// Both bounds come from subqueries on the root row of the document provider's table,
		// whatever uri is queried, so the filter uses the bounds stored at query time.
		final String rgtValue =
			" (Select " + NestedSetNode.RIGHT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode.LEFT + " = 1 ) ";
		
		final String lftValue =
			" (Select " + NestedSetNode.LEFT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode.LEFT + " = 1 ) ";		

		// Strict comparisons exclude the root itself; with a root at 1..10, rows 2..5 and 3..4
		// match but 1..10 does not.
		String whereClause = NestedSetNode.LEFT + " > " + lftValue + " AND " + NestedSetNode.RIGHT + " < " + rgtValue;

		// A non-null restriction is joined with AND as raw SQL; null leaves only the range filter.
		if (restrictionQuery != null) {
			whereClause = whereClause + " AND  " + restrictionQuery;
		}
		
		return activity.managedQuery(uri, null, whereClause, null, orderBy);
	}
	
	public static CursorLoader getAllDescendantsOfRootLoader(ContextWrapper activity, Uri uri, String restrictionQuery, String orderBy) {
		
		final String rgtValue =
			" (Select " + NestedSetNode.RIGHT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode.LEFT + " = 1 ) ";
		
		final String lftValue =
			" (Select " + NestedSetNode.LEFT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode.LEFT + " = 1 ) ";		

		String whereClause = NestedSetNode.LEFT + " > " + lftValue + " AND " + NestedSetNode.RIGHT + " < " + rgtValue;

		if (restrictionQuery != null) {
			whereClause = whereClause + " AND  " + restrictionQuery;
		}
		
		// The loader runs the same query only after it is started, for example by a LoaderManager.
		return new CursorLoader(activity, uri, null, whereClause, null, orderBy);
	}

	public static CursorLoader getChildrenOfRoot(ContextWrapper context, Uri uri, String orderBy) {
		final String rgtValue =
			" (Select " + NestedSetNode.RIGHT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode.LEFT + " = 1 ) ";
		
		final String lftValue =
			" (Select " + NestedSetNode.LEFT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode.LEFT + " = 1 ) ";		

		// Adding level = 1 narrows the root's descendants to its direct children.
		String whereClause = NestedSetNode.LEFT + " > " + lftValue + " AND " + NestedSetNode.RIGHT + " < " + rgtValue + " AND " + NestedSetNode.LEVEL + " = 1 ";
		
		return new CursorLoader(context, uri, null, whereClause, null, orderBy);
	}

	public static Cursor getChildrenOfRoot(Activity activity, Uri uri, String orderBy) {
		final String rgtValue =
			" (Select " + NestedSetNode.RIGHT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode.LEFT + " = 1 ) ";
		
		final String lftValue =
			" (Select " + NestedSetNode.LEFT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode.LEFT + " = 1 ) ";		

		String whereClause = NestedSetNode.LEFT + " > " + lftValue + " AND " + NestedSetNode.RIGHT + " < " + rgtValue + " AND " + NestedSetNode.LEVEL + " = 1 ";
		
		return activity.managedQuery(uri, null, whereClause, null, orderBy);
	}

	
	public Cursor getAllDescendants(Activity activity, Uri uri, String restrictionQuery, String orderBy) {
		
		// Bounds are looked up by this node's id; if that row no longer exists the subqueries
		// yield NULL and no row matches.
		final String rgtValue =
			" (Select " + NestedSetNode.RIGHT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode._ID + " = " + this.id + ") ";
		
		final String lftValue =
			" (Select " + NestedSetNode.LEFT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode._ID + " = " + this.id + ") ";		

		String whereClause = NestedSetNode.LEFT + " > " + lftValue + " AND " + NestedSetNode.RIGHT + " < " + rgtValue;

		if (restrictionQuery != null) {
			whereClause = whereClause + " AND  " + restrictionQuery;
		}
		
		return activity.managedQuery(uri, null, whereClause, null, orderBy);
	}

	public CursorLoader getAllDescendantsLoader(ContextWrapper activity, Uri uri, String restrictionQuery, String orderBy) {
		
		final String rgtValue =
			" (Select " + NestedSetNode.RIGHT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode._ID + " = " + this.id + ") ";
		
		final String lftValue =
			" (Select " + NestedSetNode.LEFT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode._ID + " = " + this.id + ") ";		

		String whereClause = NestedSetNode.LEFT + " > " + lftValue + " AND " + NestedSetNode.RIGHT + " < " + rgtValue;

		if (restrictionQuery != null) {
			whereClause = whereClause + " AND  " + restrictionQuery;
		}
		
		return new CursorLoader(activity, uri, null, whereClause, null, orderBy);
	}

	public Cursor getParents(ContextWrapper activity, Uri uri, String restrictionQuery, String orderBy) {
		
		final String rgtValue =
			" (Select " + NestedSetNode.RIGHT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode._ID + " = " + this.id + ") ";
		
		final String lftValue =
			" (Select " + NestedSetNode.LEFT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode._ID + " = " + this.id + ") ";		

		// Ancestors enclose this node, so the tests flip: for a node at 3..4, rows 2..5 and 1..10
		// match; ordering by lft returns them from the root down.
		String whereClause = NestedSetNode.LEFT + " < " + lftValue + " AND " + NestedSetNode.RIGHT + " > " + rgtValue;

		if (restrictionQuery != null) {
			whereClause = whereClause + " AND  " + restrictionQuery;
		}
		
		// Plain resolver query, so the caller owns and must close the cursor.
		return activity.getContentResolver().query(uri, null, whereClause, null, orderBy);
	}
	
	/**
	 * Delegates with a null order, leaving the sort to the provider's default.
	 */
	public Cursor getChildren(Activity activity, Uri uri) {
		return getChildren(activity, uri, null);
	}

	public Cursor getChildren(Activity activity, Uri uri, String orderBy) {
		
		final String rgtValue =
			" (Select " + NestedSetNode.RIGHT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode._ID + " = " + this.id + ") ";
		
		final String lftValue =
			" (Select " + NestedSetNode.LEFT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode._ID + " = " + this.id + ") ";		

		// Children are descendants exactly one level deeper; a node at level 2 selects only level
		// 3 rows inside its range.
		String whereClause = NestedSetNode.LEFT + " > " + lftValue + " AND " + NestedSetNode.RIGHT + " < " + rgtValue + " AND " + NestedSetNode.LEVEL + " = " + (this.level + 1);
		
		return activity.managedQuery(uri, null, whereClause, null, orderBy);
	}
	
	public Cursor getChildren(ContextWrapper activity, Uri uri, String orderBy) {
		
		final String rgtValue =
			" (Select " + NestedSetNode.RIGHT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode._ID + " = " + this.id + ") ";
		
		final String lftValue =
			" (Select " + NestedSetNode.LEFT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode._ID + " = " + this.id + ") ";		

		String whereClause = NestedSetNode.LEFT + " > " + lftValue + " AND " + NestedSetNode.RIGHT + " < " + rgtValue + " AND " + NestedSetNode.LEVEL + " = " + (this.level + 1);
		
		return activity.getContentResolver().query(uri, null, whereClause, null, orderBy);
	}

	/**
	 * Collects every child row into a node and closes the cursor; returns an empty list when there
	 * are no children.
	 */
	public List<NestedSetNode> getChildrenAsNodes(ContextWrapper context, Uri uri, String orderBy) {
		
		List<NestedSetNode> nodes = new ArrayList<NestedSetNode>();
		
		Cursor cursor = getChildren(context, uri, orderBy);
		try {
			if (cursor.moveToFirst()) {
				do {
					nodes.add(new NestedSetNode(cursor));
				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();		
		}
		
		return nodes;
	}
	
	public CursorLoader getChildrenLoader(ContextWrapper context, Uri uri, String orderBy) {
		
		final String rgtValue =
			" (Select " + NestedSetNode.RIGHT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode._ID + " = " + this.id + ") ";
		
		final String lftValue =
			" (Select " + NestedSetNode.LEFT + " from " + DocumentContentProvider.getDatabase().table + " where " + NestedSetNode._ID + " = " + this.id + ") ";		

		String whereClause = NestedSetNode.LEFT + " > " + lftValue + " AND " + NestedSetNode.RIGHT + " < " + rgtValue + " AND " + NestedSetNode.LEVEL + " = " + (this.level + 1);
		
		return new CursorLoader(context, uri, null, whereClause, null, orderBy);
	}
	
}
