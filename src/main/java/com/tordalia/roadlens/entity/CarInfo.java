package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * A vehicle of the roadlens account; no fields are read yet.
 */
public class CarInfo implements Serializable {
}
