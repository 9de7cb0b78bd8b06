/*
 * Holds a city's weather for three days, each day in its own Weather object. These types mirror
 * FirstPageDataBean's weather classes but are distinct, so values must be copied field by field
 * between them.
 */
package com.tordalia.app.bean;

public class GetWeatherAndWashIndexBean extends OFBaseBean {
    public GetWeatherAndWashIndex detail;
    
    public static class GetWeatherAndWashIndex {
        public Weather  afterTomorrow;// 第三天
        public String   city;// 城市
        public Weather tomorrow ;//明天
        public Weather today ;//今天
    }
    public static class Weather{
    	public String weather;//天气
    	public String wind;//风向
    	public String washIndex;//洗车指数
    	public String temp;//日间温度
    	public String img;//天气类型图片
    }
    
}
