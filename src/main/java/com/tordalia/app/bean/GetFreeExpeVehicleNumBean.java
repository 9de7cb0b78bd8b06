/*
 * Holds a list of vehicle count options, each pairing an integer count with its description text.
 */
package com.tordalia.app.bean;

import java.util.List;

public class GetFreeExpeVehicleNumBean extends OFBaseBean
{
    public class VehicleNum
    {
        public int vehicleNum;
        public String vehicleNumDesc;
    }
    
    public class Detail
    {
        public List<VehicleNum> list;
    }
    
    public Detail detail;
    
    
}
