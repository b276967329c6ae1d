/*
 * Builds view objects from persistence objects. Each VO is created through its no-arg constructor
 * and filled by convertPOToVO from one PO, and list order is kept.
 */
package com.lorvotro.ecommerce.core.util.vo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListVO<T extends BaseVO> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ListVO.class);

    private List<T> voList = new ArrayList<>();
    
    private <P> ListVO(List<P> poList, Class<T> voType){
        voList = ListVO.convert(poList, voType);
    }

    public List<T> getVoList() {
        return voList;
    }
    
    public static <P, V extends BaseVO> ListVO<V> create(List<P> poList, Class<V> voType){
        return new ListVO<V>(poList, voType);
    }
    
    public static <P, V extends BaseVO> List<V> convert(List<P> poList, Class<V> voType) {
    	// This check runs before the empty-list shortcut, so a null type fails even with nothing
    	// to convert; a null or empty poList gives an empty mutable list.
    	if (voType == null){
    		throw new IllegalArgumentException("Vo Type required");
    	}
    	List<V> voList = new ArrayList<>();
    	if (poList == null || poList.isEmpty()){
    		return voList;
    	}
    	try {
            for (P obj : poList){
                V vo = voType.newInstance();
                vo.convertPOToVO(obj);
                voList.add(vo);
            }
        } catch (InstantiationException | IllegalAccessException e) {
        	// The cause appears only in this log entry; the thrown exception carries just the
        	// class name.
        	LOGGER.error("could not create instance for clazz " + voType.getName(), e);
        	throw new IllegalArgumentException("failed to create instance for class "+voType.getName());
        }
    	return voList;
    }

}
