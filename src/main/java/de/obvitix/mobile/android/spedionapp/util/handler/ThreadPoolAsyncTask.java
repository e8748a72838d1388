/*
 * Lets subclasses run on AsyncTask's shared thread pool, so several tasks can execute in parallel
 * rather than one after another.
 */
package de.obvitix.mobile.android.spedionapp.util.handler;

import android.os.AsyncTask;

public abstract class ThreadPoolAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {

    public AsyncTask<Params, Progress, Result> executeOnThreadPool(Params... params) {

        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
