/*
 * Lazily created singleton that owns one TaskQueue built with maxCount 10 and forwards each
 * ConnectionTask to it. getInstance is synchronized, so concurrent first calls still share one
 * instance.
 */
package com.belrozo.sdk.net.http;

import com.belrozo.sdk.net.threadpool.TaskQueue;

public class ConnectionLogic {
	private static ConnectionLogic instance;
	private static final int maxCount = 10;
	private TaskQueue requestQueue;
	
	private ConnectionLogic(){
		requestQueue = new TaskQueue(maxCount);
	}
	
	public synchronized static ConnectionLogic getInstance(){
		if(instance == null){
			instance = new ConnectionLogic();
		}
		return instance;
	}
	
	public void addRequest(ConnectionTask req){
		if(requestQueue != null){
			requestQueue.addTask(req);
		}
	}
}
