/*
 * Mutable carrier with a no-argument constructor and a setter for every field, so it can be filled
 * one field at a time as well as in one step. The three-argument constructor stores its arguments
 * as given, with no null checks.
 */
package com.lorvotro.ecommerce.core.event;

/**
 * 在频道上传递的消息: 事件名, 消息载荷, 以及发送方 EventRouter 的 uuid
 */
public class EventMessage {
    private String eventName;
    private Object payload;
    private String uuid;

    public EventMessage() {
    }

    public EventMessage(String eventName, Object payload, String uuid) {
        this.eventName = eventName;
        this.payload = payload;
        this.uuid = uuid;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
