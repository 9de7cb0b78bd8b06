package com.tordalia.app.bean;

/**
 * The driver got on (1) or off (0) a vehicle.
 */
public class ChangeStatusAEvent {
    private int status;

    public ChangeStatusAEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
