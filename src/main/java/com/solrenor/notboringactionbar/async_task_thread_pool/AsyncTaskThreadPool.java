package com.solrenor.notboringactionbar.async_task_thread_pool;

import android.os.AsyncTask;

// SKELETON (issue 6 fills it)
public class AsyncTaskThreadPool {
	public AsyncTaskThreadPool(int corePoolSize, int maxPoolSize, int keepAliveTimeMs) {
	}

	public <Params, Progress, Result> void runAsyncTask(AsyncTask<Params, Progress, Result> task, Params... params) {
	}

	public void cancelAllTasks(boolean mayInterruptIfRunning) {
	}
}
