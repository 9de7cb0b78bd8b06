/*
 * Turns a list of StatisticData records for one month into the parallel x/y arrays, extreme points
 * and axis ranges exposed through the BarChartView getters. The flag picks the measure; getData
 * walks the records once, taking each record's day of month as x and the chosen field as y while
 * tracking the largest and smallest record. The constructor runs getData at once, so the getters
 * are filled before getView passes the stored context to the inherited execute.
 */
package com.tordalia.app.chart;

import android.content.Context;
import android.view.View;

import com.tordalia.app.fragment.MileageFuelFragment.StatisticData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MileageFuelBarChart extends BarChartView {


    /**
     * dates[i] is the day of month of record i and values[i] its measure; the max and min arrays
     * hold one point each, or none when there are no records.
     */
    private double[] dates, values, maxDates, maxValues, minDates, minValues;// 数据
    private String curDateString;// 当前月份
    private double xMin, xMax, yMin, yMax;// X,Y轴最大最小刻度
    /**
     * Last record's day plus two, or 10 with no records; returned by getCount.
     */
    int xCount;

    private int count = 0;// 抽出点的个数
    private Context mContext;// 上下文
    private ArrayList<StatisticData> datas;// 统计的是里程还是油量,或者怠速时间
    private Date curDate;// 当前时间
    /**
     * 0 selects fuel, 1 distance, and any other value idle time.
     */
    int mFlag = 0;// 表明是行驶里程还是油量,还是怠速时间

    /**
     * constructor
     * 
     * @param context
     * @param data
     * @param date
     *            当前日期
     * @param flag
     *            0:油耗,1,里程,2:怠速时间
     * */
    public MileageFuelBarChart(Context context, ArrayList<StatisticData> data, Date date, int flag) {
        mContext = context;
        datas = data;
        count = datas.size();
        curDate = date;
        mFlag = flag;
        getData();
    }

    /**
     * 设置显示的是哪组数据
     * */
    public void setFlag(int flag) {
        // Only stores the flag; the arrays and ranges keep the old measure until getData runs
        // again.
        mFlag = flag;
    }

    public View getView() {
        return execute(mContext);
    }

    /**
     * 初始化数据
     * */
    public void getData() {
        // Month of curDate as an unpadded number, for example March gives "3".
        SimpleDateFormat format = new SimpleDateFormat("M");
        curDateString = format.format(curDate);
        dates = new double[count];
        values = new double[count];
        // One slot when there is data and none otherwise, so an empty list gives empty max and min
        // series.
        maxDates = new double[count == 0 ? 0 : 1];// 初始化数组大小
        maxValues = new double[count == 0 ? 0 : 1];
        minDates = new double[count == 0 ? 0 : 1];
        minValues = new double[count == 0 ? 0 : 1];
        // 初始化数据
        if (count > 0) {// 如果数组有数据,重置maxData,minData
            // Both extremes start at the first record; the strict comparisons keep the earliest
            // record when several share the extreme value.
            StatisticData maxData = datas.get(0);
            StatisticData minData = datas.get(0);

            if (0 == mFlag) {// 油耗
                for (int i = 0; i < count; i++) {
                    StatisticData mData = datas.get(i);
                    // getDate() returns the day of month, 1 to 31, which becomes the x coordinate.
                    dates[i] = mData.time.getDate();
                    values[i] = mData.fuel;
                    if (mData.fuel > maxData.fuel) {// 判断是否为最大值
                        maxData = mData;
                    }
                    if (mData.fuel < minData.fuel) {// 判断是否为最小值
                        minData = mData;
                    }
                }
                xMin = 0;
                // xMax and xCount use the last record's day, so they rely on the list ending with
                // the latest day: last day 25 gives xMax 25 and xCount 27, last day 6 gives xMax
                // 10 and xCount 8.
                xMax = dates[count - 1] > 10 ? dates[count - 1] : 10;
                // yMin sits 2 below the smallest value but not under 0 (min 5.5 gives 3.5, min 1.5
                // gives 0); yMax adds ten percent (max 40 gives 44).
                yMin = minData.fuel > 2 ? minData.fuel - 2 : 0;
                yMax = maxData.fuel + (maxData.fuel / 10d);
                xCount = (int) (dates[count - 1] + 2);
            } else if (1 == mFlag) {// 行驶里程
                for (int i = 0; i < count; i++) {
                    StatisticData mData = datas.get(i);
                    dates[i] = mData.time.getDate();
                    values[i] = mData.distance;
                    if (mData.distance > maxData.distance) {// 判断是否为最大值
                        maxData = mData;
                    }
                    if (mData.distance < minData.distance) {// 判断是否为最小值
                        minData = mData;
                    }
                }
                xMin = 0;
                xMax = dates[count - 1] > 10 ? dates[count - 1] : 10;
                yMin = minData.distance > 2 ? minData.distance - 2 : 0;
                yMax = maxData.distance + (maxData.distance / 10d);
                xCount = (int) (dates[count - 1] + 2);
            } else {// 怠速时间
                for (int i = 0; i < count; i++) {
                    StatisticData mData = datas.get(i);
                    dates[i] = mData.time.getDate();
                    values[i] = mData.transTime;
                    if (mData.transTime > maxData.transTime) {// 判断是否为最大值
                        maxData = mData;
                    }
                    if (mData.transTime < minData.transTime) {// 判断是否为最小值
                        minData = mData;
                    }
                }
                xMin = 0;
                xMax = dates[count - 1] > 10 ? dates[count - 1] : 10;
                yMin = minData.transTime > 2 ? minData.transTime - 2 : 0;
                yMax = maxData.transTime + (maxData.transTime / 10d);
                xCount = (int) (dates[count - 1] + 2);
            }

            maxDates[0] = maxData.time.getDate();
            // Reads the same field the loop compared for this flag.
            maxValues[0] = mFlag == 0 ? maxData.fuel : (mFlag == 1 ? maxData.distance : maxData.transTime);
            minDates[0] = minData.time.getDate();
            minValues[0] = mFlag == 0 ? minData.fuel : (mFlag == 1 ? minData.distance : minData.transTime);

        } else {// 如果没有数据给0
            // With no records the axes are fixed at 0 to 10 and dates and values are replaced by
            // one-element arrays holding a single zero point.
            xMin = 0;
            xMax = 10;
            yMin = 0;
            yMax = 10;
            xCount = 10;
            dates = new double[1];
            values = new double[1];
            dates[0] = 0;
            values[0] = 0;
        }

    }

    @Override
    public String getTitle() {
        // Unit label for the selected measure: litres, kilometres or hours.
        if (0 == mFlag) {
            return "单位:升";
        } else if (1 == mFlag) {
            return "单位:公里";
        } else {
            return "单位:小时";
        }
    }

    @Override
    public double[] getDates() {
        return dates;
    }

    @Override
    public double[] getMaxDates() {
        return maxDates;
    }

    @Override
    public double[] getMinDates() {
        return minDates;
    }

    @Override
    public double[] getValues() {
        return values;
    }

    @Override
    public double[] getMaxValues() {
        return maxValues;
    }

    @Override
    public double[] getMinValues() {
        return minValues;
    }

    @Override
    public int getCount() {
        return xCount;
    }

    @Override
    public String getCurrentDate() {
        return curDateString;
    }

    @Override
    public double getXMin() {
        return xMin;
    }

    @Override
    public double getXMax() {
        return xMax;
    }

    @Override
    public double getYMin() {
        return yMin;
    }

    @Override
    public double getYMax() {
        return yMax;
    }

    @Override
    public String getYName() {
        return "";
    }

    @Override
    public String getxName() {
        return "";
    }
}
