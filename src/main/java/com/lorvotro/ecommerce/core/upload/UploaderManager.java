package com.lorvotro.ecommerce.core.upload;

import com.google.common.base.MoreObjects;
import com.lorvotro.ecommerce.core.spring.adapter.GlobalPropertyHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * this class is used to manage upload operation.
 */
public class UploaderManager implements InitializingBean,
		DisposableBean, ApplicationContextAware {

	/**
	 * upload task.
	 */
	private static class UploadTask implements Callable<UploadResult> {

		private static final Logger LOGGER = LoggerFactory
				.getLogger(UploadTask.class);
		private UploaderManager manager;
		private String taskId;
		private String filePath; //absolute path
		private String fileKey;
		private Date requestDate;
		private BaseUploader baseUploader;
		private Map<String, Object> data;
		/**
		 * Number of earlier failed attempts; 0 for the first run.
		 */
		private int attemptCount;

		/**
		 * create upload task.
		 * 
		 * @param manager task running by task manager
		 * @param taskId assigned by uploader task object.
		 * @param fileKey file key
		 * @param filePath absolute path
		 * @param baseUploader used uploader
		 * @param extra additional data
		 */
		public UploadTask(UploaderManager manager, String taskId,
				String fileKey, String filePath, BaseUploader baseUploader,
				Map<String, Object> extra) {
			super();
			this.manager = manager;
			this.requestDate = new Date();
			this.taskId = taskId;
			this.filePath = filePath;
			this.fileKey = fileKey;
			this.baseUploader = baseUploader;
			this.data = extra;
		}

		@Override
		public UploadResult call() throws Exception {
			UploadResult result = new UploadResult();
			result.setStartTime(new Date());
			// Retries reuse the task id and overwrite this entry. Only a successful attempt
			// removes it, so tasks that exhaust retries stay until destroy.
			manager.uploaderTasks.put(taskId, this);
			try {
				//run uploading task
				baseUploader.upload(fileKey, filePath, data);
				// Success means only that the uploader returned without throwing.
				result.setStopTime(new Date());
				result.setSuccess(true);
				
				//remove finished task from the task registry
				manager.uploaderTasks.remove(taskId);
			}
			catch (Exception exp) {
				LOGGER.error("failed to upload file " + filePath + " at "
						+ (attemptCount + 1) + " times", exp);
				result.setStopTime(new Date());
				
				//do upload retrying
				if (attemptCount < TOTAL_UPLOAD_RETRY_COUNT) {
					// Retries continue while the failed attempt's count is below 10, so counts 0
					// to 10 give up to 11 attempts per uploader.
					UploadTask newTask = new UploadTask(manager, this.taskId, this.fileKey, this.filePath, this.baseUploader, this.data);
					newTask.attemptCount = ++attemptCount;
					// A retry keeps the first request time.
					newTask.requestDate = this.requestDate;
					// In syn mode the retry runs on this pool thread, inside the current attempt, so
					// the caller's wait covers the whole retry chain without a pool thread waiting
					// for another one.
					if (manager.isSynMode(data)) {
						LOGGER.debug("upload task {} with result: {}", newTask, newTask.call());
					}
					else {
						manager.executeTask(false, newTask);
					}
				}
				else {
					LOGGER.error("exceed the max attempt count {}, task abort",
							TOTAL_UPLOAD_RETRY_COUNT);
				}
			}
			return result;
		}

		@Override
		public String toString() {
			return MoreObjects.toStringHelper(this).add("taskId", taskId)
					.add("filePath", filePath).add("fileKey", fileKey)
					.add("requestDate", requestDate)
					.add("baseUploader", baseUploader).add("data", data)
					.add("attemptCount", attemptCount).toString();
		}

	}

	private static final Logger LOGGER = LoggerFactory
			.getLogger(UploaderManager.class);

	public static final String CONTROL_PARAM_UPLOAD_MODE = "upload.mode";

	//options <code>CONTROL_PARAM_UPLOAD_MODE</code>
	public static final String UPLOAD_MODE_SYN = "syn";
	public static final String UPLOAD_MODE_ASYN = "asyn";

	private static final int TOTAL_UPLOAD_RETRY_COUNT = 10;

	private ApplicationContext applicationContext;

	//if and only if spring bean is a baseUploader, it will be added into uploader list
	private List<BaseUploader> baseUploaderList = new ArrayList<BaseUploader>();

	private ExecutorService executor = Executors
			.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

	// Upload tasks on the pool threads put and remove entries concurrently.
	private Map<String, UploadTask> uploaderTasks = Collections
			.synchronizedMap(new LinkedHashMap<String, UploadTask>());

	/**
	 * upload one file.
	 * 
	 * @param fileKey key of the file for resource operation.
	 * @param absolutePath absolute path of the file, usually used by server dir
	 *        operation.
	 * @param data additional data
	 */
	public void upload(String fileKey, String absolutePath,
			Map<String, Object> data) {
		// The mode is read once and applies to every uploader's task.
		boolean synMode = isSynMode(data);
		// One task is made per configured uploader, each with its own random id. With no uploaders
		// nothing is uploaded.
		for (BaseUploader baseUploader : baseUploaderList) {
			this.executeTask(
					synMode,
					new UploadTask(this, UUID.randomUUID().toString(), fileKey,
							absolutePath, baseUploader, data));
		}
	}

	private boolean isSynMode(Map<String, Object> data) {
		if (data != null) {
			Object uploadMode = data.get(CONTROL_PARAM_UPLOAD_MODE);
			if (uploadMode instanceof String
					&& StringUtils.equalsIgnoreCase(UPLOAD_MODE_SYN, (String) uploadMode)) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

	private void executeTask(boolean synMode, UploadTask task) {
		// Work always runs on the pool; syn mode only blocks the caller until the result arrives.
		Future<UploadResult> future = executor.submit(task);
		if (synMode) {
			try {
				//wait until the task returns a result
				UploadResult result = future.get();
				LOGGER.debug("upload task {} with result: {}", task, result);
			}
			catch (InterruptedException | ExecutionException e) {
				// Failures in syn mode are logged, never rethrown to the caller; an interrupt stays
				// set on the calling thread.
				LOGGER.error("upload task aborted or failed to executed", e);
				if (e instanceof InterruptedException) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		String externalUploader = GlobalPropertyHolder
				.getProperty("upload.external");
		if (StringUtils.isBlank(externalUploader)) {
			LOGGER.warn("no external uploader configured");
			return;
		}

		//convenient splitter
		String[] uploaderClazz = StringUtils.split(externalUploader, ":|,;");

		// Any of ':', '|', ',' or ';' separates class names and empty tokens are dropped, e.g.
		// "a.B, c.D" gives two names, trimmed below.
		for (String clazzName : uploaderClazz) {
			try {
				Class<?> clazz = Class.forName(StringUtils.trim(clazzName));
				if (BaseUploader.class.isAssignableFrom(clazz)) {
					// Lookup by type throws if no single matching bean exists. That exception is
					// not caught here, so it fails initialization.
					BaseUploader object = (BaseUploader) this.applicationContext
							.getBean(clazz);
					if (object != null) {
						LOGGER.debug("add baseUploader {} into task queue",
								clazzName);
						this.baseUploaderList.add(object);
					}
					else {
						LOGGER.error("class {} not managed by spring", clazzName);
					}
				}
				else {
					LOGGER.error("clazz {} should implement interface {}",
							clazzName, BaseUploader.class.getName());
				}
			}
			catch (ClassNotFoundException cfe) {
				LOGGER.error( "class {} not found", clazzName);
			}
		}
	}

	@Override
	public void destroy() throws Exception {
		if (executor != null) {
			// Uploads already submitted still run, but retries scheduled after shutdown are
			// rejected by the pool.
			executor.shutdown();
		}
		if (uploaderTasks != null) {
			LOGGER.debug("uploader tasks : " + uploaderTasks);
			uploaderTasks.clear();
		}
	}
}
