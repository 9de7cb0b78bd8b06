package com.tordalia.app.bean;

/**
 * Response of the viewArea request (NetNameID.VIEW_AREA); no field of it is read yet.
 */
public class ViewAreaBean extends OFBaseBean {
}
