package com.evbevia;

import android.os.AsyncTask;

/**
 * android.os.AsyncTask under the name KenBurnsViewSwitcher uses.
 */
public abstract class AsyncTaskEx<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
