package com.tordalia.roadlens.entity;

/**
 * Reply of roadlenDeviceResourceRequest.
 */
public class CameraCmdEntity extends SuperInfo {
}
