package com.tordalia.app.bean;

/**
 * Posted when stored messages change; receivers recount the unread ones.
 */
public class MessageAEvent {
}
