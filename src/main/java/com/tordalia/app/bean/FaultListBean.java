/*
 * Holds a list of fault codes under detail and turns each fault's report and disappear times from
 * text into Date values through one shared pattern.
 */
package com.tordalia.app.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FaultListBean extends OFBaseBean
{
    /**
     * Shared by every Fault. SimpleDateFormat keeps state while it parses, so calls to the getters
     * from several threads at once all use that one state.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public Detail                         detail;
    
    public static class Detail
    {
        public List<Fault> troubleCodeList;
    }
    
    public static class Fault
    {
        public String   tcCode;    // 故障码
        public String   tcMsg;     // 故障信息
        public String   tcReportTime;        // 报告时间
        public String   tcDisappearTime;        // 消除时间
        public String   tcComment;
        
        /**
         * Returns null both when tcReportTime is null and when it does not parse, so callers
         * cannot tell a missing time from a malformed one. parse(String) reads from the start and
         * may leave trailing text, such as seconds, unread.
         */
        public Date getTcReportTime()
        {
            
            try
            {
                if(tcReportTime !=null){
                   return FORMAT.parse(tcReportTime);
                }else
                {
                    return null;
                }
            }
            catch(ParseException e)
            {
            }
            return null;
        }
        
        /**
         * Follows the same rules as getTcReportTime, applied to tcDisappearTime.
         */
        public Date getTcDisappearTime()
        {
            
            try
            {
                if(tcDisappearTime !=null){
                    return FORMAT.parse(tcDisappearTime);
                 }else
                 {
                     return null;
                 }
            }
            catch(ParseException e)
            {
            }
            return null;
        }
        
        
    }
    
}
