/*
 * Starts a small Spring context per test with a GlobalPropertyHolder, the uploader beans and an
 * UploaderManager. It calls upload with the synchronous mode flag, and the assertions follow at
 * once with no waiting. The properties decide which uploader beans the manager uses; with
 * upload-test.properties both RecordingUploader and FailOnceUploader receive the uploads. The
 * tests check delivery to every configured uploader, the retry count of a failing uploader, and
 * that concurrent calls leave nothing in the manager's uploaderTasks map.
 */
package com.lorvotro.ecommerce.core.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvotro.ecommerce.core.spring.adapter.GlobalPropertyHolder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.test.util.ReflectionTestUtils;

public class UploaderManagerTest {

	public static class RecordingUploader implements BaseUploader {
		/**
		 * Records each call's key, path and data map in arrival order, and takes adds from many
		 * caller threads.
		 */
		final List<List<Object>> uploads = new CopyOnWriteArrayList<>();

		@Override
		public void upload(String fileKey, String filePath, Map<String, Object> data) {
			uploads.add(Arrays.<Object>asList(fileKey, filePath, data));
		}
	}

	public static class FailOnceUploader implements BaseUploader {
		final AtomicInteger attempts = new AtomicInteger();
		final RecordingUploader recorder = new RecordingUploader();

		@Override
		public void upload(String fileKey, String filePath, Map<String, Object> data) {
			// Only the very first call fails; every later call is passed to the recorder.
			if (attempts.incrementAndGet() == 1) {
				throw new IllegalStateException("storage not ready");
			}
			recorder.upload(fileKey, filePath, data);
		}
	}

	public static class AlwaysFailingUploader implements BaseUploader {
		final AtomicInteger attempts = new AtomicInteger();

		@Override
		public void upload(String fileKey, String filePath, Map<String, Object> data) {
			attempts.incrementAndGet();
			throw new IllegalStateException("storage down");
		}
	}

	/**
	 * The mode flag travels inside the data map, so this same map is what each uploader records as
	 * its data.
	 */
	private static final Map<String, Object> SYN = Collections.<String, Object>singletonMap(
			UploaderManager.CONTROL_PARAM_UPLOAD_MODE, UploaderManager.UPLOAD_MODE_SYN);

	private GenericApplicationContext context;

	private UploaderManager start(GlobalPropertyHolder propertyHolder, Class<?>... uploaders) {
		context = new GenericApplicationContext();
		// As a bean factory post-processor the holder runs during refresh before ordinary beans,
		// so its properties are published before UploaderManager is built.
		context.registerBean(GlobalPropertyHolder.class, () -> propertyHolder);
		for (Class<?> uploader : uploaders) {
			context.registerBean(uploader);
		}
		context.registerBean(UploaderManager.class);
		// refresh builds all the singletons; the manager is read from the context afterwards.
		context.refresh();
		return context.getBean(UploaderManager.class);
	}

	@After
	public void tearDown() {
		context.close();
	}

	@Test
	public void synUploadReachesEveryConfiguredUploaderAndRetries() {
		GlobalPropertyHolder propertyHolder = new GlobalPropertyHolder();
		propertyHolder.setLocation(new ClassPathResource("upload-test.properties"));
		UploaderManager manager = start(propertyHolder, RecordingUploader.class, FailOnceUploader.class);

		manager.upload("k1", "/tmp/a.png", SYN);

		List<Object> expected = Arrays.<Object>asList("k1", "/tmp/a.png", SYN);
		assertEquals(Collections.singletonList(expected), context.getBean(RecordingUploader.class).uploads);
		FailOnceUploader failOnce = context.getBean(FailOnceUploader.class);
		// Two attempts, the failed first one and one retry; the retry's data reaches the recorder
		// once.
		assertEquals(2, failOnce.attempts.get());
		assertEquals(Collections.singletonList(expected), failOnce.recorder.uploads);
	}

	@Test(timeout = 10000)
	public void synUploadThatKeepsFailingReturnsAfterAllRetries() {
		GlobalPropertyHolder propertyHolder = new GlobalPropertyHolder();
		Properties properties = new Properties();
		// Names this uploader's class under upload.external, set in code rather than loaded from a
		// file.
		properties.setProperty("upload.external", AlwaysFailingUploader.class.getName());
		propertyHolder.setProperties(properties);
		UploaderManager manager = start(propertyHolder, AlwaysFailingUploader.class);

		manager.upload("k2", "/tmp/x", SYN);

		// One attempt plus ten retries; the 10-second test timeout fails the test if the retries
		// keep it from returning.
		assertEquals(11, context.getBean(AlwaysFailingUploader.class).attempts.get());
	}

	@Test
	public void concurrentUploadsAllReachTheUploaderAndLeaveNoTaskBehind() throws Exception {
		GlobalPropertyHolder propertyHolder = new GlobalPropertyHolder();
		propertyHolder.setLocation(new ClassPathResource("upload-test.properties"));
		UploaderManager manager = start(propertyHolder, RecordingUploader.class, FailOnceUploader.class);

		// 8 threads each make 2000 calls, giving 8 × 2000 = 16000 uploads per uploader.
		ExecutorService callers = Executors.newFixedThreadPool(8);
		for (int i = 0; i < 8; i++) {
			callers.execute(() -> {
				for (int n = 0; n < 2000; n++) {
					manager.upload("k", "/tmp/c", SYN);
				}
			});
		}
		callers.shutdown();
		assertTrue(callers.awaitTermination(60, TimeUnit.SECONDS));

		assertEquals(16000, context.getBean(RecordingUploader.class).uploads.size());
		assertEquals(16000, context.getBean(FailOnceUploader.class).recorder.uploads.size());
		// The private uploaderTasks map is read by reflection. It must be empty once all calls are
		// done, so no upload leaves an entry behind, even under contention.
		assertEquals(Collections.emptyMap(), ReflectionTestUtils.getField(manager, "uploaderTasks"));
	}
}
