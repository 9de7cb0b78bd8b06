package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * The vehicle a roadlens screen works on.
 */
public class CarUnit implements Serializable {
    public long cid;
    public String deviceId;
    /**
     * vehicle id
     */
    public String objId;
    public String userId;
}
