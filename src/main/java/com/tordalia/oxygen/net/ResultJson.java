package com.tordalia.oxygen.net;

/**
 * Reply header read when a request names no bean class.
 */
public class ResultJson extends BaseBean {

    public ResultJson() {
        // a reply without a result code is no success
        result = -1;
    }
}
