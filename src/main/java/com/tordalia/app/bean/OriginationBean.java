/*
 * Declares an empty nested class with no fields or behaviour.
 */
package com.tordalia.app.bean;

public class OriginationBean {
	public static class originItem {
	}
}
