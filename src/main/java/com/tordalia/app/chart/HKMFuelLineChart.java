/*
 * Builds a line chart of one month's per-day figures from a list of StatisticData, plus two
 * one-point series that mark the highest and lowest entries. execute scans the list once to
 * collect day-of-month x values, the distance field as y, and the max and min entries. It then
 * derives the axis bounds and X labels and hands three series to ChartFactory in a fixed order:
 * data, highest, lowest.
 */
package com.tordalia.app.chart;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.tordalia.app.fragment.MileageFuelFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 百公里油耗的线性图类
 * </p>
 */
public class HKMFuelLineChart extends AbstractChart {

    public View execute(Context context ,   List<MileageFuelFragment.StatisticData> dataList, Date thisMonth ) {
        // The M pattern gives the month without padding, for example "3" for March, which is used
        // in the chart title.
        String month=new SimpleDateFormat("M").format(thisMonth);
    	int length=dataList.size();
    	double[] dates=new double[length];
    	double[] datas=new double[length];
		// The marker arrays hold one point when there is data and none when the list is empty.
		double[] maxDate=new double[length==0?0:1];
		double[] maxData=new double[length==0?0:1];
		double[] minDate=new double[length==0?0:1];
		double[] minData=new double[length==0?0:1];
		
        //设置渲染参数
		XYMultipleSeriesRenderer renderer = buildRenderer(new int[] { 0xFF4F7EB9, 0xFFFF6600, 0xFF4AA102 }, new PointStyle[]{PointStyle.CIRCLE,PointStyle.CIRCLE,PointStyle.CIRCLE});
		renderer.setPointSize(3);//设置渲染点的大小
		
		int length2 = renderer.getSeriesRendererCount();
		for (int i = 0; i < length2; i++) {
		 ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
		}
		
		double max=0;
		int min=0;
		double yMax=10;
		double yMin=0;
		
		if(length>0){//有数据
		    MileageFuelFragment.StatisticData maxStatisticData=dataList.get(0);
		    MileageFuelFragment.StatisticData minStatisticData=dataList.get(0);
		    for (int i = 0; i < length; i++) {
		    	
		    	MileageFuelFragment.StatisticData statisticData=dataList.get(i);
		        // getDate returns the day of the month, so x runs from 1 to 31.
		        dates[i]=statisticData.time.getDate();
		        datas[i]=statisticData.distance;
		        // Strict comparisons keep the earliest entry when values tie.
		        if(statisticData.distance>maxStatisticData.distance){//最高点
		            maxStatisticData=statisticData;
		        }
		        
		        if(statisticData.distance<minStatisticData.distance){//最低点
		            minStatisticData=statisticData;
		        }
		    }
		    // The last entry is taken as the latest day, so the list is expected in date order;
		    // max never drops below 10.
		    max=dates[length-1]>10?dates[length-1]:10;
		    
		    yMax=maxStatisticData.distance + 2;
		    // Pads the extremes by 2 with a floor of 0: distances from 6.5 to 9 give bounds of 4.5
		    // and 11.
		    yMin=minStatisticData.distance>2?(minStatisticData.distance-2):0;
		    
		    // Sets the label count: a last day of 20 gives 22, so the step below is 2 and only
		    // even days are labelled.
		    min=(int)(dates[length-1]+2);
		    maxDate[0]=maxStatisticData.time.getDate();
		    maxData[0]=maxStatisticData.distance;
		    minDate[0]=minStatisticData.time.getDate();
		    minData[0]=minStatisticData.distance;
		}else{ //无数据
			// An empty list still plots one point at (0, 0), with max and min set to 10 and the Y
			// bounds at 0 and 10.
			dates = new double[] { 0};
			datas = new double[] { 0};
            dates[0]=0;
            datas[0]=0;
		    max=10;
		    min=10;
		    yMin=0;
		}
        
		renderer.setXLabels(0);//设置x轴中间有几个点
		renderer.setYLabels(10);//设置y轴左边有几个点
		setDefalutRenderer(renderer,context);
		setChartSettings(renderer, month+"月 百公里油耗趋势图", "日期(日)", "百公里油耗(升/百公里)", 0,
				(max+1), yMin, yMax, Color.DKGRAY, Color.DKGRAY);
		
		int step = 1;
        if (min > 10) {
            step = min / 10;
        }
        for (int i = 1; i < min+1; i++) {
            if (i > 31) {
                break;
            }
            renderer.addXTextLabel(i, "" + (i % step == 0 ? i : ""));
        }
        List<double[]> x = new ArrayList<double[]>();
        List<double[]> values = new ArrayList<double[]>();
        x.add(dates);
        x.add(maxDate);// 最高点日期
        x.add(minDate);// 最低点日期
        values.add(datas);
        values.add(maxData);
        values.add(minData);
        View lineChartView = ChartFactory.getLineChartView(context, buildDataset(new String[] { "百公里油耗","最高点", "最低点"}, x, values), renderer);
		return lineChartView;
    }

	@Override
	public String getName() {
		return "HKMFuelLineChart";
	}

	@Override
	public String getDesc() {
		return "百公里油耗";
	}
}
