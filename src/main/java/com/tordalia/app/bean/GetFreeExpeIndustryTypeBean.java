/*
 * Holds a list of industry types, each pairing an integer code with its description text.
 */
package com.tordalia.app.bean;

import java.util.List;

public class GetFreeExpeIndustryTypeBean extends OFBaseBean
{
    public class IndustryType
    {
        public int industryType;
        public String industryTypeDesc;
    }
    
    public class Detail
    {
        public List<IndustryType> list;
    }
    
    public Detail detail;
}
