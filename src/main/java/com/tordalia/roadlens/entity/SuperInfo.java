package com.tordalia.roadlens.entity;

/**
 * Header of every roadlens reply; result "0" is success.
 */
public class SuperInfo {
    public String result;
    public String resultNote;
}
