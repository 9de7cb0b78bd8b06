/*
 * Holds rest license and note text. Its nested class mirrors FirstPageDataBean.GetVehicleRest but
 * is a separate type.
 */
package com.tordalia.app.bean;

public class GetVehicleRestBean extends OFBaseBean {
    public GetVehicleRest detail;
    
    public static class GetVehicleRest {
        public String restLicense;
        public String restNote;
    }
    
}
