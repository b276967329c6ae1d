/*
 * Handler contract that EventRouter calls with each event's name and payload.
 */
package com.lorvotro.ecommerce.core.event;

public interface EventMessageListener {
    /**
     * 处理推送过来的消息
     * @param eventName 消息名
     * @param payLoad 消息载荷
     * @return 是否进行了有效处理, 用于记录日志
     */
    public boolean handleMessage(String eventName, Object payLoad);
}
