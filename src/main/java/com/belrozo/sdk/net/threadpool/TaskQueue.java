package com.belrozo.sdk.net.threadpool;

import java.util.LinkedList;

/**
 * A FIFO queue of tasks run by at most maxCount worker threads. Workers are started as tasks
 * arrive and end when the queue is empty.
 */
public class TaskQueue {
	public static final int RESPONSE_DONE = 0;
	public static final int RESPONSE_FAILED = -1;

	private final LinkedList<TaskObject> tasks = new LinkedList<TaskObject>();
	private final int maxCount;
	private int running = 0;

	public TaskQueue(int maxCount) {
		// A count below 1 becomes 1, so queued tasks always get a worker.
		this.maxCount = maxCount < 1 ? 1 : maxCount;
	}

	public synchronized void addTask(TaskObject task) {
		if (task == null) {
			return;
		}
		tasks.addLast(task);
		// At the limit, no thread is started; a running worker takes the task from the queue.
		if (running < maxCount) {
			running++;
			Thread worker = new Thread(new Runnable() {
				public void run() {
					work();
				}
			}, "TaskQueue-worker");
			// Workers do not keep the process alive.
			worker.setDaemon(true);
			worker.start();
		}
	}

	private synchronized TaskObject next() {
		if (tasks.isEmpty()) {
			// This decrement and the check in addTask share one lock. A task added after a
			// worker's last poll therefore starts a new worker.
			running--;
			return null;
		}
		return tasks.removeFirst();
	}

	private void work() {
		TaskObject task;
		while ((task = next()) != null) {
			int code = RESPONSE_DONE;
			try {
				task.runTask();
			} catch (RuntimeException e) {
				code = RESPONSE_FAILED;
			}
			// This runs on the worker thread, outside the lock.
			task.onTaskResponse(code);
		}
	}
}
