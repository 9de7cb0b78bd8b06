/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.tordalia.app.bean;

public class DriverTaskEvent {
}
