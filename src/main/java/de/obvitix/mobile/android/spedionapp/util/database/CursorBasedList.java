/*
 * Reads a database cursor row by row, converting rows through the converter and skipping those
 * isElementUsable rejects. getNext is the one fetch path: the iterator and loadAllEntries use it,
 * each accepted element is also kept in loadedElements, and all of them move the same cursor.
 */
package de.obvitix.mobile.android.spedionapp.util.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CursorBasedList<T> implements Iterable<T>
{
	private       Cursor                   cursor;
	private		  List<T>				   loadedElements = new ArrayList<T>();
	private final ICursorToDataConverter<T> converter;

	int counter = 0;

	abstract protected boolean isElementUsable( T e );

	protected CursorBasedList( Cursor cursor, ICursorToDataConverter<T> converter )
	{
		this.cursor = cursor;
		this.converter = converter;
	}
	
	public void close(){
		if ( cursor != null )
			cursor.close();
	}

	/**
	 * Advances one row; a rejected row is skipped by calling itself again, and null means the
	 * cursor has passed its last row.
	 */
	public T getNext()
	{
		counter++;
		cursor.moveToNext();
		if ( !cursor.isAfterLast() )
		{
			T e = converter.loadFromCursor(cursor);
			if ( this.isElementUsable( e ) )
			{
				loadedElements.add( e );
				return e;
			}
			else
			{
				return getNext();
			}
		} else
			return null;
	}

	public int getSize()
	{
		return cursor.getCount();
	}

	public int getUnfilteredSize()
	{
		return cursor.getCount();
	}
	
	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>()
		{
			private T pending;
			private boolean fetched;

			@Override
			public boolean hasNext()
			{
				// getNext ends after the last row when every remaining row is rejected.
				if ( !fetched && !cursor.isLast() && !cursor.isAfterLast() )
				{
					pending = getNext();
					fetched = !cursor.isAfterLast();
				}
				return fetched;
			}

			@Override
			public T next()
			{
				// Without a prior hasNext this fetches directly, so next may return null at the
				// end; clearing both fields makes the following hasNext fetch again.
				T e = fetched ? pending : getNext();
				fetched = false;
				pending = null;
				return e;
			}

			@Override
			public void remove()
			{
				throw new UnsupportedOperationException();
			}
		};
	}
	
	public List<T> loadAllEntries(){
		List<T> elements = new ArrayList<T>();
		for ( T e : this )
			elements.add( e );
		
		return elements;
	}
	
	public List<T> getLoadedElements(){
		return loadedElements;
	}
}
