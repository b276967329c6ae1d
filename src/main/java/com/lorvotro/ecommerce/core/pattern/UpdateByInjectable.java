package com.lorvotro.ecommerce.core.pattern;

/**
 * exposes the update by user id and lets the update by username be filled in.
 */
public interface UpdateByInjectable {

	/**
	 * get update by id
	 *
	 * @return Integer user id
	 */
	Integer getUpdateBy();

	/**
	 * set update by username
	 *
	 * @param updateByName update by username
	 */
	void setUpdateByName(String updateByName);

	/**
	 * get update by username
	 *
	 * @return String update by name
	 */
	String getUpdateByName();
}
