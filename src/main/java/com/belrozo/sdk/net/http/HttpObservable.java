/*
 * Process-wide Observable: noyifyHttp marks it changed first, since Observable otherwise skips
 * notification, then pushes an int type to observers.
 */
package com.belrozo.sdk.net.http;

import java.util.Observable;

public class HttpObservable extends Observable{
	
	private static HttpObservable instance ;
	
	private HttpObservable(){}
	
	public static HttpObservable getInstance(){
		if(instance == null){
			instance = new HttpObservable();
		}
		return instance;
	}
	
	public void noyifyHttp(int type){
		setChanged();
		notifyObservers(type);
	}
	

}
