/*
 * Groups the results of several vehicle queries under detail: driving behaviour score, weather
 * with wash index, last vehicle exam, last price assessment and rest info. The nested classes are
 * static, so other beans can reuse them, as GetLastVehicleExamV1Bean does with
 * GetLastVehicleExamV1.
 */
package com.tordalia.app.bean;

public class FirstPageDataBean extends OFBaseBean {
    public Detail detail;
    
    public static class Detail {
        public GetVehicleDrivingBehaviorScore getVehicleDrivingBehaviorScore;
        public GetWeatherAndWashIndex         getWeatherAndWashIndex;
        public GetLastVehicleExamV1 getLastVehicleExamV1;
        public GetLastVehiclePriceAssess getLastVehiclePriceAssess;
        public GetVehicleRest getVehicleRest;
    }

    public  static class GetVehicleDrivingBehaviorScore {
        public String lastScoreTime;
        public String score;
        public String scoreNote;
    }
    
    public static class GetWeatherAndWashIndex {
        public Weather  afterTomorrow;
        public String   city;
    	public Weather tomorrow ;
    	/**
    	 * today, tomorrow and afterTomorrow each point to their own Weather object.
    	 */
    	public Weather today ;
    }
    
    public static class Weather{
    	public String weather;
    	public String wind;
    	public String washIndex;
    	public String temp;
    	public String img;
    }
    
    public static class GetLastVehicleExamV1 {
        public String maintain;
        public String examTime;
        public String note;
        public String carbonEmission;// 碳排放
        public String tCodeNum;
        /**
         * The exam score and the other exam figures stay as text.
         */
        public String examScore;// 分数
        public String examResultType;
        
    }
    
    public static class GetLastVehiclePriceAssess {
        public String star;// 星级，如4
        public String lastPriceAssess;// 最新车辆价值，如：29.50
        public String note;
        public String lastPriceAssessTime;// 最新评估时间
        /**
         * Unlike the text fields beside it, this is an int, so it defaults to 0 until set, which
         * is the same value as not assessed.
         */
        public int lastPriceAssessResult;// 0：未评估，1：已评估
    }
    
    public static class GetVehicleRest {
        public String restLicense;
        public String restNote;
    }
}
