/*
 * Immutable: both values are final and set only in the constructor, so one message can go to many
 * subscribers without being changed.
 */
package com.telranex.android.model.json;

/**
 * An EventBus message: an id saying what happened and a text that goes with it.
 */
public class EventMessage {
    private final int id;
    private final String msg;

    public EventMessage(int id, String msg) {
        this.id = id;
        this.msg = msg;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }
}
