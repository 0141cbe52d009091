package com.elvalio.itelmobiledialer.asyncloading;

import java.util.concurrent.Executor;

// The platform's AsyncTask, naming the executor the image loading runs on
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
	public static final Executor TASK_EXECUTOR = THREAD_POOL_EXECUTOR;
}
