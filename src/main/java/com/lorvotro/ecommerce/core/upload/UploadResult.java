/*
 * Mutable record of one upload; until they are set, the dates are null and success is false.
 */
package com.lorvotro.ecommerce.core.upload;

import com.google.common.base.MoreObjects;

import java.util.Date;

/**
 * result of one upload attempt.
 */
public class UploadResult {

	private Date startTime;
	private Date stopTime;
	private boolean success;

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getStopTime() {
		return stopTime;
	}

	public void setStopTime(Date stopTime) {
		this.stopTime = stopTime;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public String toString() {
		// Built with Guava's toStringHelper, for example UploadResult{startTime=null,
		// stopTime=null, success=false}; null dates are printed, not omitted.
		return MoreObjects.toStringHelper(this).add("startTime", startTime)
				.add("stopTime", stopTime).add("success", success).toString();
	}
}
