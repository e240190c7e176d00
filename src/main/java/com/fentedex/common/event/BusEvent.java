package com.fentedex.common.event;

/**
 * A generic RxBus message: type says what happened, data carries the object it concerns.
 */
public class BusEvent {
    public int type;
    public Object data;
}
