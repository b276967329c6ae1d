package com.lorvotro.ecommerce.core.pattern;

/**
 * exposes the create by user id and lets the create by username be filled in.
 */
public interface CreateByInjectable {

	/**
	 * get create by id
	 *
	 * @return Integer user id
	 */
	Integer getCreateBy();

	/**
	 * set create by username
	 *
	 * @param createByName create by username
	 */
	void setCreateByName(String createByName);

	/**
	 * get create by username
	 *
	 * @return String create by name
	 */
	String getCreateByName();
}
