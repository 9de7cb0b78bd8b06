package com.tordalia.roadlens.entity;

/**
 * Header of a dash-cam Wi-Fi reply; code "0" is success.
 */
public class CareyesSuperInfo {
    public String code;
    public String desc;
}
