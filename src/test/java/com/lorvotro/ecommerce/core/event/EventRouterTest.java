/*
 * Builds two nodes from the same Node configuration against one jedis-mock server, which is
 * started once for the class; fresh nodes are built for every test. Each node has its own
 * EventRouter, RecordingListener and listener container on CHANNEL. A send on node A runs A's
 * listener at once on the caller's thread, unless told not to, and publishes the event. Node B's
 * container passes it through the adapter and delegate to B's router and listener. The tests check
 * that the event and its bean payload arrive intact and that A does not handle its own echo.
 */
package com.lorvotro.ecommerce.core.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.github.fppt.jedismock.RedisServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import org.springframework.data.redis.listener.adapter.MessageListenerAdapter;

/**
 * Two nodes, each a Spring context of its own, exchange events through an in-memory Redis
 * server (jedis-mock).
 */
public class EventRouterTest {

    /**
     * Used both as the router's publish channel and as the container's topic; the two must match
     * for anything to arrive.
     */
    private static final String CHANNEL = "ecommerce-events";
    /**
     * Static because it is started in startRedis and read by Node's connection factory for its
     * port.
     */
    private static RedisServer server;

    /**
     * Casting the received payload to this class checks that it comes back as the same bean type,
     * with its field values.
     */
    public static class Payload {
        public String name;
        public int count;
    }

    public static class RecordingListener implements EventMessageListener {
        /**
         * Each entry holds eventName, payload and the delivering thread. The blocking queue lets
         * tests wait for asynchronous delivery with a timeout.
         */
        final BlockingQueue<Object[]> received = new LinkedBlockingQueue<>();

        @Override
        public boolean handleMessage(String eventName, Object payLoad) {
            received.add(new Object[] {eventName, payLoad, Thread.currentThread()});
            return true;
        }
    }

    @Configuration
    public static class Node {
        @Bean
        public JedisConnectionFactory connectionFactory() {
            // Each node opens its own connections to the same mock server's port.
            return new JedisConnectionFactory(new RedisStandaloneConfiguration("localhost", server.getBindPort()));
        }

        @Bean
        public RecordingListener listener() {
            return new RecordingListener();
        }

        @Bean
        public EventRouter eventRouter(RedisConnectionFactory connectionFactory) {
            EventRouter router = new EventRouter(CHANNEL);
            router.setRedisTemplate(new StringRedisTemplate(connectionFactory));
            // Inside a @Configuration class this call returns the singleton listener bean, so the
            // router feeds the same instance that getBean(RecordingListener.class) returns.
            router.addListener(listener());
            return router;
        }

        @Bean
        public MessageListenerAdapter listenerAdapter(EventRouter eventRouter) {
            RedisMessageListenerDelegate delegate = new RedisMessageListenerDelegate();
            delegate.setEventRouter(eventRouter);
            // The adapter forwards each message on CHANNEL to the delegate, which passes it to
            // this node's router.
            return new MessageListenerAdapter(delegate);
        }

        @Bean
        public RedisMessageListenerContainer container(RedisConnectionFactory connectionFactory,
                MessageListenerAdapter listenerAdapter) {
            RedisMessageListenerContainer container = new RedisMessageListenerContainer();
            container.setConnectionFactory(connectionFactory);
            container.addMessageListener(listenerAdapter, new ChannelTopic(CHANNEL));
            return container;
        }
    }

    private AnnotationConfigApplicationContext nodeA;
    private AnnotationConfigApplicationContext nodeB;

    @BeforeClass
    public static void startRedis() throws Exception {
        server = RedisServer.newRedisServer();
        server.start();
    }

    @AfterClass
    public static void stopRedis() throws Exception {
        server.stop();
    }

    @Before
    public void startNodes() {
        // each container has subscribed when its context has started
        nodeA = new AnnotationConfigApplicationContext(Node.class);
        nodeB = new AnnotationConfigApplicationContext(Node.class);
    }

    @After
    public void stopNodes() {
        // Closing stops each container's subscription, so nodes from one test do not receive the
        // next test's events.
        nodeA.close();
        nodeB.close();
    }

    @Test
    public void beanPayloadReachesOtherNodeOnce() throws Exception {
        Payload payload = new Payload();
        payload.name = "sku-1";
        payload.count = 3;
        // The two-argument send both handles the event locally and publishes it.
        nodeA.getBean(EventRouter.class).send("stock.changed", payload);

        Object[] local = nodeA.getBean(RecordingListener.class).received.poll(1, TimeUnit.SECONDS);
        assertNotNull(local);
        // The same thread means local handling happens synchronously inside send.
        assertEquals("the sender's listener runs on the sender's thread", Thread.currentThread(), local[2]);

        // Remote delivery goes asynchronously through Redis, so B gets a longer wait.
        Object[] remote = nodeB.getBean(RecordingListener.class).received.poll(5, TimeUnit.SECONDS);
        assertNotNull("event did not reach the other node", remote);
        assertEquals("stock.changed", remote[0]);
        Payload received = (Payload) remote[1];
        assertEquals("sku-1", received.name);
        assertEquals(3, received.count);

        // Absence can only be checked for a bounded time. Half a second after B's delivery, A's
        // queue must still be empty, which relies on the sender recognising its own message.
        assertNull("the sender must not handle its own echo",
                nodeA.getBean(RecordingListener.class).received.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void sendWithoutLocalHandling() throws Exception {
        // With false the event is only published; A's listener never runs, not even for the echo.
        nodeA.getBean(EventRouter.class).send("cache.refresh", "all", false);
        Object[] remote = nodeB.getBean(RecordingListener.class).received.poll(5, TimeUnit.SECONDS);
        assertNotNull(remote);
        assertEquals("all", remote[1]);
        assertNull(nodeA.getBean(RecordingListener.class).received.poll(500, TimeUnit.MILLISECONDS));
    }
}
