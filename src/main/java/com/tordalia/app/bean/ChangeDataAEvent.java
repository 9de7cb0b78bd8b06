package com.tordalia.app.bean;

/**
 * Posted when another department or vehicle is picked for the statistics pages.
 */
public class ChangeDataAEvent {
}
