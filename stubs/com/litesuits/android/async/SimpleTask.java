// Stand-in for LiteAsync's SimpleTask: runs doInBackground on a pool thread, then onPostExecute or onCancelled on the main thread.
package com.litesuits.android.async;

import android.os.AsyncTask;

public abstract class SimpleTask<T> extends AsyncTask<Object, Object, T> {
    protected abstract T doInBackground();

    @Override
    protected final T doInBackground(Object... params) {
        return doInBackground();
    }

    /** Tasks run side by side, not one after another. */
    public void execute() {
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }
}
