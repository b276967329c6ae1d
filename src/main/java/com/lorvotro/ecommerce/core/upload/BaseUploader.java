package com.lorvotro.ecommerce.core.upload;

import java.util.Map;

/**
 * all uploader class should implement this interface.
 */
public interface BaseUploader {

	/**
	 * upload one file.
	 * 
	 * @param fileKey file key, use for index generation
	 * @param filePath file path, require absolute path
	 * @param data additional data
	 */
	void upload(String fileKey, String filePath, Map<String, Object> data);
}
