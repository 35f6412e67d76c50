package com.belrozo.sdk.net.threadpool;

/**
 * A unit of work run by a TaskQueue worker thread.
 */
public interface TaskObject {
	/** Runs the task on a worker thread. */
	void runTask();

	/** Asks the task to stop. */
	void onCancelTask();

	/** Told the outcome code once the task has run. */
	void onTaskResponse(int code);
}
