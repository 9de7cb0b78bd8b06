/*
 * Common contract for charts: each reports a name and a description, and NAME and DESC are fixed
 * string keys.
 */
package com.tordalia.app.chart;

/**
 * 统一的图表接口
 * </p>
 */
public interface IChart {

    public final static String NAME = "name";

    public final static String DESC = "desc";

    /**
     * 获取当前图表名称
     * 
     * @return
     */
    String getName();

    /**
     * 获取当前图表描述
     * 
     * @return
     */
    String getDesc();
}
