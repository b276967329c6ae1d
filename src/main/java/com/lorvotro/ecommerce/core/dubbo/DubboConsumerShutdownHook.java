/*
 * Releases consumer-side RPC resources when the Spring container disposes this bean. destroy first
 * calls the static destroyAll on the registry config class, then on the protocol config class,
 * each looked up by name. It then releases the external resources held by the static
 * channelFactory of the Netty client class. Each step catches and logs its own exceptions, so one
 * failing step never stops the steps after it, and destroy does not throw because of them.
 */
package com.lorvotro.ecommerce.core.dubbo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;

/**
 * Spring 容器关闭时, 通过反射销毁 dubbo 的注册中心和协议, 并释放 Netty 客户端 channelFactory 的资源.
 */
public class DubboConsumerShutdownHook implements DisposableBean {
	
	private static Logger LOGGER = LoggerFactory.getLogger(DubboConsumerShutdownHook.class);
	
	public static final String PROTOCOL_CONFIG_CLASS = "com.alibaba.dubbo.config.ProtocolConfig";
	public static final String REGISTRY_CONFIG_CLASS = "com.alibaba.dubbo.config.RegistryConfig";
	
	private static final String NETTY_CLIENT_CLASS = "com.alibaba.dubbo.remoting.transport.netty.NettyClient";
	private static final String CHANNEL_FACTORY_FIELD = "channelFactory";
	private static final String RELEASE_RESOURCE_METHOD = "releaseExternalResources";
	public static final String DESTROY_ALL_METHOD = "destroyAll";
	
	@Override
	public void destroy() throws Exception {
		LOGGER.info("DubboConsumerShutdownHook#destroy called!");
		
		invokeStaticMethod(REGISTRY_CONFIG_CLASS, DESTROY_ALL_METHOD);
		invokeStaticMethod(PROTOCOL_CONFIG_CLASS, DESTROY_ALL_METHOD);
		
		releaseResourceForNetty();
	}
	
	private static void invokeStaticMethod(String clazzName, String methodName) {
		LOGGER.info("invoke method {} of {}", methodName, clazzName);
		
		try {
			Class<?> clazz = Class.forName(clazzName);
			// getDeclaredMethod sees only methods declared on that exact class, and the null
			// target in invoke works only for a static method; anything else ends in the catch
			// below.
			Method method = clazz.getDeclaredMethod(methodName);
			method.invoke(null);
		} catch (Exception exp) {
			LOGGER.error("failed to invoke method {} of {}", methodName, clazzName);
			LOGGER.error("invokeStaticMethod got exception: ", exp);
		}
	}
	
	private void releaseResourceForNetty() {
		LOGGER.info("invoke method {} of {}#{}", RELEASE_RESOURCE_METHOD, NETTY_CLIENT_CLASS, CHANNEL_FACTORY_FIELD);
		
		try {
			Class<?> clazz = Class.forName(NETTY_CLIENT_CLASS);
			Field field = clazz.getDeclaredField(CHANNEL_FACTORY_FIELD);
			field.setAccessible(true);
			// The null target reads a static value; setAccessible allows reading it even if it is
			// private.
			Object channelFactory = field.get(null);
			if (channelFactory == null) {	// 有时 field 可能早已 null
				LOGGER.warn("field {} already been null", CHANNEL_FACTORY_FIELD);
				return;
			}
			Method method = channelFactory.getClass().getMethod(RELEASE_RESOURCE_METHOD);
			method.invoke(channelFactory);
		} catch (Exception e) {
			LOGGER.error("failed to release netty resources", e);
		}
	}
}
