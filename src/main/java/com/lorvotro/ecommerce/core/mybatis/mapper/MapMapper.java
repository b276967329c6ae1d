package com.lorvotro.ecommerce.core.mybatis.mapper;

/**
 * used to map data from request body into persist entity.
 */
public interface MapMapper<E, K, V> {

	/**
	 * map structure data into key value pair
	 * 
	 * @param ctx request body data container object
	 * @param index number index of data group. use in batch mode.
	 * @return key
	 */
	K mapKey(E ctx, int index);

	/**
	 * map structure data into value object, usually a JavaBean
	 * 
	 * @param ctx request body data container object
	 * @param index number index of data group. use in batch mode.
	 * @return value
	 */
	V mapValue(E ctx, int index);
}
