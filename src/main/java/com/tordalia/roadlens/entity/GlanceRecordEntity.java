/*
 * The reply carries a total record count, and this page's purchase records sit under detail.
 */
package com.tordalia.roadlens.entity;

import java.util.ArrayList;

/**
 * One page of roadlenUserTakealookConsumeLogList.
 */
public class GlanceRecordEntity extends SuperInfo {
    public int totalRecordNum;
    public Detail detail;

    public static class Detail {
        public ArrayList<GlanceRecord> packageLogList;
    }
}
