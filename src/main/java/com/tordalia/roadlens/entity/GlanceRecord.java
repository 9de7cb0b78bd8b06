package com.tordalia.roadlens.entity;

/**
 * A bought glance package.
 */
public class GlanceRecord {
    public String packageName;
    public String addDate;
    public String addTime;
    public String price;
}
