package com.tordalia.app.db;

/**
 * One stored push message: a row of MessageDBHelper's table.
 */
public class MessageInfo {
    public String _id;
    /** Login name, lower case. */
    public String user;
    public int msgtype;
    /** 0 unread, 1 read. */
    public int isread;
    /** The whole message JSON. */
    public String msgbody;
    /** "MM-dd HH:mm". */
    public String localtime;
}
