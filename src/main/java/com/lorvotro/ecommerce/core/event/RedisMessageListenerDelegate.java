/*
 * Entry point for Redis channel messages: parses each JSON string into an EventMessage and passes
 * it to the EventRouter's onMessageReceived, which decides whether local listeners run.
 */
package com.lorvotro.ecommerce.core.event;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * handleMessage方法接收订阅渠道上发布的内容。
 * 传进去的第一个参数就是发布的EventMessage的JSON内容。
 */
public class RedisMessageListenerDelegate {
    private static final Logger LOGGER = LoggerFactory.getLogger("EVENT_LOGGER");   // 与其他的 logger 区分开来

    private EventRouter eventRouter;

    public void handleMessage(String json, String channel) {    // 接收到订阅消息
        LOGGER.debug("Message received from channel {}: {}", channel, json);

        EventMessage message = null;
        try {
            message = JSON.parseObject(json, EventMessage.class);
        } catch (Exception t) {
            LOGGER.error(new StringBuilder("Could not parse message: ").append(json).toString(), t);
            return;
        }
        eventRouter.onMessageReceived(message);
    }

    public void setEventRouter(EventRouter eventRouter) {
        this.eventRouter = eventRouter;
    }

}
