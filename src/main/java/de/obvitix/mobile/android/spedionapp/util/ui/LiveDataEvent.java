/*
 * Wraps a non-null value so it is handed out once: the first getContentIfNotHandled returns it and
 * sets the handled flag, later calls return null, and hasBeenHandled only reads the flag.
 */
package de.obvitix.mobile.android.spedionapp.util.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LiveDataEvent<T> {

    private T mContent;
    private boolean hasBeenHandled = false;

    public LiveDataEvent(
        @NonNull T content)
    {
        // Null is rejected because a null result from getContentIfNotHandled already means the
        // content was handled.
        if (content == null)
        {
            throw new IllegalArgumentException("null values in Event are not allowed.");
        }
        mContent = content;
    }

    @Nullable
    public T getContentIfNotHandled()
    {
        if (hasBeenHandled)
        {
            return null;
        }
        else
        {
            hasBeenHandled = true;
            return mContent;
        }
    }

    /**
     * Returns whether the content has already been handled.
     */
    public boolean hasBeenHandled()
    {
        return hasBeenHandled;
    }

}
