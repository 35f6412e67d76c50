/*
 * Offers a static provide method whose body is empty, so calling it has no effect.
 */
package com.zenleren.qinglv.config;

public class ExtraOptions {
	public static void provide() {
	}
}
