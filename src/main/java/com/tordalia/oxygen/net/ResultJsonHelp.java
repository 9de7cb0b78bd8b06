package com.tordalia.oxygen.net;

import com.tordalia.oxygen.utils.JSONBeanUtil;

public class ResultJsonHelp {

    /**
     * Never null: a body that is not JSON gives result -1.
     */
    public static ResultJson unpackResult(String json) {
        ResultJson rjson = JSONBeanUtil.getObjectFromJson(json, ResultJson.class);
        if (rjson == null) {
            rjson = new ResultJson();
        }
        return rjson;
    }
}
