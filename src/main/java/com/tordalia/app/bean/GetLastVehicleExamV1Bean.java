/*
 * Reuses FirstPageDataBean.GetLastVehicleExamV1 as detail for a standalone exam result.
 */
package com.tordalia.app.bean;

public class GetLastVehicleExamV1Bean extends OFBaseBean {
    public FirstPageDataBean.GetLastVehicleExamV1 detail;
}
