/*
 * Sets up a memory registry and an in-JVM export, then checks that
 * DubboConsumerShutdownHook.destroy removes the registry, its registrations and the injvm
 * exporter. AbstractRegistryFactory's registry list and the InjvmProtocol instance are both
 * static, JVM-wide state, so whatever one test leaves there is seen by later tests in the same
 * JVM.
 */
package com.lorvotro.ecommerce.core.dubbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.common.extension.ExtensionLoader;
import com.alibaba.dubbo.registry.Registry;
import com.alibaba.dubbo.registry.support.AbstractRegistry;
import com.alibaba.dubbo.registry.support.AbstractRegistryFactory;
import com.alibaba.dubbo.rpc.Protocol;
import com.alibaba.dubbo.rpc.protocol.injvm.InjvmProtocol;
import com.alibaba.dubbo.rpc.proxy.jdk.JdkProxyFactory;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Dubbo 2.5.10 without network: a registry kept in memory and a service exported in the JVM.
 */
public class DubboConsumerShutdownHookTest {

	@Test
	public void destroysRegistriesAndProtocols() throws Exception {
		// ProtocolConfig.destroyAll otherwise waits 10s for registry notifications
		System.setProperty("dubbo.service.shutdown.wait", "0");

		// The anonymous factory only has to create the registry, and AbstractRegistry leaves
		// isAvailable to subclasses. getRegistry keeps the new registry in the factory's static
		// map, which is where getRegistries finds it. The file parameter puts AbstractRegistry's
		// local cache file under target.
		Registry registry = new AbstractRegistryFactory() {
			@Override
			protected Registry createRegistry(URL url) {
				return new AbstractRegistry(url) {
					@Override
					public boolean isAvailable() {
						return true;
					}
				};
			}
		}.getRegistry(URL.valueOf("memory://localhost:9090?file=target/dubbo-registry.cache"));
		URL consumer = URL.valueOf("consumer://localhost/java.util.concurrent.Callable");
		registry.register(consumer);
		// Exactly one registry exists here, so the later empty check shows that destroy removed
		// it.
		assertEquals(1, AbstractRegistryFactory.getRegistries().size());

		URL service = URL.valueOf("injvm://localhost/java.util.concurrent.Callable");
		Callable<String> impl = () -> "pong";
		// The export goes through the extension loader, so the exporter lands in the same
		// InjvmProtocol that getInjvmProtocol returns.
		ExtensionLoader.getExtensionLoader(Protocol.class).getExtension(InjvmProtocol.NAME).export(
				new JdkProxyFactory().getInvoker(impl, Callable.class, service));
		URL reference = URL.valueOf("dubbo://localhost/java.util.concurrent.Callable");
		// True although the reference is a dubbo URL: with no scope given, isInjvmRefer looks for
		// an in-JVM exporter under the same service key.
		assertTrue(InjvmProtocol.getInjvmProtocol().isInjvmRefer(reference));

		new DubboConsumerShutdownHook().destroy();

		assertTrue(AbstractRegistryFactory.getRegistries().isEmpty());
		// The registry object itself was emptied as well, not only dropped from the factory's
		// list.
		assertTrue(((AbstractRegistry) registry).getRegistered().isEmpty());
		assertFalse("the injvm export is gone", InjvmProtocol.getInjvmProtocol().isInjvmRefer(reference));
	}
}
