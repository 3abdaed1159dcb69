package com.solrenor.notboringactionbar.async_task_thread_pool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks on its own executor and can cancel the ones still pending. Used from the UI
 * thread only.
 */
public class AsyncTaskThreadPool {

	// With an unbounded queue the pool never grows past corePoolSize, or past one thread when
	// corePoolSize is 0, so tasks run one after another in that case.
	private final ThreadPoolExecutor mExecutor;
	private final List<AsyncTask<?, ?, ?>> mTasks = new ArrayList<AsyncTask<?, ?, ?>>();

	public AsyncTaskThreadPool(int corePoolSize, int maxPoolSize, int keepAliveTimeMs) {
		mExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTimeMs,
				TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}

	public <Params, Progress, Result> void runAsyncTask(AsyncTask<Params, Progress, Result> task, Params... params) {
		//Forget the finished ones
		for (Iterator<AsyncTask<?, ?, ?>> it = mTasks.iterator(); it.hasNext();) {
			if (it.next().getStatus() == AsyncTask.Status.FINISHED) {
				it.remove();
			}
		}
		mTasks.add(task);
		task.executeOnExecutor(mExecutor, params);
	}

	public void cancelAllTasks(boolean mayInterruptIfRunning) {
		for (AsyncTask<?, ?, ?> task : mTasks) {
			task.cancel(mayInterruptIfRunning);
		}
		mTasks.clear();
	}
}
