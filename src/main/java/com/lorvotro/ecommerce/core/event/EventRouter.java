/*
 * Publishes events as JSON on one Redis channel and fans incoming ones out to local listeners.
 * send tags an EventMessage with this router's random uuid, optionally runs the listeners on the
 * caller's thread, then publishes through the RedisTemplate, which must be set first. Incoming
 * messages reach onMessageReceived, which drops those carrying its own uuid so a sender never
 * handles its own event twice. It queues one task per listener on a single-thread executor, which
 * destroy shuts down.
 */
package com.lorvotro.ecommerce.core.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.data.redis.core.RedisTemplate;

public class EventRouter implements DisposableBean {
    private static final Logger LOGGER = LoggerFactory.getLogger("EVENT_LOGGER");  // 与其他的 logger 区分开来

    /**
     * Random per-instance id; matching it on receipt identifies this router's own echoes.
     */
    private final String uuid;
    private final String channel;
    private List<EventMessageListener> listeners = new ArrayList();
    // 事件分发的 executor
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    private RedisTemplate redisTemplate;

    public EventRouter(String channel) {
        this.uuid = UUID.randomUUID().toString();
        this.channel = channel;
    }

    /**
     * 添加消息的handler
     *
     * @param listener
     */
    public void addListener(EventMessageListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        if (listeners.contains(listener)) {
            // The new Exception is only logged, to record the caller's stack trace; nothing is
            // thrown.
            LOGGER.warn("listener already added", new Exception());
            return;
        }
        listeners.add(listener);
    }

    /**
     * 移除消息的handler
     *
     * @param listener
     */
    public void removeListener(EventMessageListener listener) {
        if (listeners == null || listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            LOGGER.warn("listener not yet added", new Exception());
            return;
        }
        listeners.remove(listener);
    }

    /**
     * 以指定的事件名, 在本路由的频道上发送一条包含指定的 payLoad 的消息
     *
     * @param eventName
     * @param payload
     * @param handleInSelf
     */
    public void send(String eventName, Object payload, boolean handleInSelf) {
        EventMessage message = new EventMessage(eventName, payload, uuid);
        // Local listeners run first, on this thread; each task catches its listener's exception,
        // so the publish below still happens.
        if (handleInSelf) {
            invokeListeners(message, false);   // 本机自己也执行事件
        }
        try {
            // WriteClassName adds type names to nested payload objects, while
            // NotWriteRootClassName omits one for the outer message.
            String json = JSON.toJSONString(message, SerializerFeature.WriteClassName,
                    SerializerFeature.NotWriteRootClassName);
            LOGGER.debug("Send message to channel {}: {}", channel, json);
            redisTemplate.convertAndSend(channel, json);
        } catch (Exception t) {
            LOGGER.error(new StringBuilder().append("Failed to send message of event: ")
                    .append(eventName).append('\n').append(JSON.toJSONString(payload)).toString(), t);
        }
    }

    public void send(String eventName, Object payload) {
        send(eventName, payload, true);
    }

    void onMessageReceived(EventMessage message) {
        if (uuid.equals(message.getUuid())) {   // 本机自己发给自己的消息, 不处理
            return;
        }

        // Remote messages always go through the executor, so the subscriber thread does not wait
        // on listeners.
        invokeListeners(message, true);
    }

    /**
     * 执行本机注册的所有 listeners, useExecutor 为 true 时在异步线程中执行
     *
     * @param message
     */
    private final void invokeListeners(EventMessage message, boolean useExecutor) {
        for (EventMessageListener listener : listeners) {
            Runnable task = new EventHandlerTask(listener, message);
            if (useExecutor) {
                executor.execute(task);
            } else {
                task.run();
            }
        }
    }

    /**
     * 在执行事件 listeners 的方法时, EventHandlerTask 会记录消息时间和开始处理时间
     * 输出日志, 便于监测消息处理状况、延时等
     * <p>
     * 一个 message 对应多个 EventHandlerTask, 因为一个 listener 作为一个 EventHandlerTask
     */
    private static class EventHandlerTask implements Runnable {
        final EventMessageListener listener;
        final EventMessage message;
        /**
         * Set when the task is built, so for queued tasks startTime minus queueTime is the time
         * spent waiting in the executor.
         */
        final Date queueTime;

        EventHandlerTask(EventMessageListener listener, EventMessage message) {
            this.listener = listener;
            this.message = message;
            this.queueTime = new Date();
        }

        public void run() {
            Date startTime = new Date();
            long startTimeMillis = System.currentTimeMillis();
            boolean processed = false;
            try {
                processed = listener.handleMessage(message.getEventName(), message.getPayload());
            } catch (Exception t) {
                LOGGER.error("Uncaught exception.", t);
                return;
            } finally {
                // The catch returns with processed still false, so only handlers that returned
                // true are logged; e.g. queued at 10:00:00.000, started at 10:00:00.250 and done
                // at 10:00:00.400 logs a delay of 250ms and a cost of 150ms.
                if (processed) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    LOGGER.debug("已处理消息: {}\n消息获取时间: {}, 开始处理时间: {}, 延时: {}ms, 耗时: {}ms",
                            message.getEventName(),
                            formatter.format(queueTime), formatter.format(startTime),
                            startTime.getTime() - queueTime.getTime(),
                            System.currentTimeMillis() - startTimeMillis);
                }
            }
        }
    }

    @Override
    public void destroy() throws Exception {
        // shutdown lets queued tasks finish but rejects new ones, so a message received later
        // makes execute throw.
        executor.shutdown();    // 优雅地关闭 executor
    }

    public void setRedisTemplate(RedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }
}
