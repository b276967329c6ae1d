/*
 * Holds one page of presentation data and its paging numbers. Static factories build it from a
 * plain list, from a Page of POs converted through BaseVO.convertPOToVO, or from a Page or list
 * already holding VOs. The constructor derives totalPages with PageUtil from totalCount and
 * pageSize; neither has a setter, so only setTotalPages changes it. A bare list counts as one
 * whole page: page 1, with pageSize and totalCount equal to its size.
 */
package com.lorvotro.ecommerce.core.util.vo;

import com.lorvotro.ecommerce.core.mybatis.page.Page;
import com.lorvotro.ecommerce.core.mybatis.page.PageUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * use this class in presentation layer, i.e. rest controller Ex.
 * 
 * @param <T>
 */
public class PageVO<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(PageVO.class);

    private List<T> pageData = new ArrayList<>();

    private int pageSize;
    private int pageNumber;
    private int totalCount;
    private int totalPages;

    /**
     * pageData starts as an empty ArrayList that most factories fill; the Page-plus-VO-list
     * factory replaces it.
     */
    public PageVO(int pageSize, int pageNumber, int totalCount) {
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.totalCount = totalCount;
        this.totalPages = PageUtil.calcTotalPages(totalCount, pageSize);
    }

    /**
     * converts model to view object, all porListed page data will be sum up to 
     * one page.
     * @param poList
     *          list of PO domain objects
     * @param voType
     *          Vo Type
     * @return
     *          PageVO{pageSize = poList.szie, pageNumber=1, totalCount=poList.size}
     */
    public static <P, V extends BaseVO> PageVO<V> create(List<P> poList, Class<V> voType){
        if (poList == null){
            throw new IllegalArgumentException("argument required");
        }
        // A 5-item list gives pageSize 5, pageNumber 1, totalCount 5, with every item converted
        // onto this one page.
        PageVO<V> pageVO = new PageVO<V>(poList.size(), 1, poList.size());
        convertPagePOtoVO(pageVO, poList, voType);
        return pageVO;
    }

    /**
     * converts pojo page value to view object, generates vo data with type param
     */
    public static <P, V extends BaseVO> PageVO<V> create(Page<P> page, Class<V> voType){
        if (page == null || voType == null){
            throw new IllegalArgumentException("page / type required");
        }
        PageVO<V> pageVO = new PageVO<V>(page.getPageSize(), page.getPageNumber(), page.getTotalCount());
        // A null or empty page result leaves pageData empty. voType is checked above because the
        // conversion would otherwise first call it on the first element.
        convertPagePOtoVO(pageVO, page.getResult(), voType);
        return pageVO;
    }
    
    /**
     * generates PageVO with the given page and vo data.
     */
    public static <P, V> PageVO<V> create(Page<P> page, List<V> voList){
        if (page == null || voList == null) {
            throw new IllegalArgumentException("page / voList required");
        }
        // Only the counts are compared, not order or content; each VO is expected to match one
        // page result.
        if (page.getResult().size() != voList.size()){
            throw new IllegalArgumentException("size of page result list and vo list must be the same");
        }
        PageVO<V> vo = new PageVO<>(
            page.getPageSize(), page.getPageNumber(), page.getTotalCount()
        );
        // The caller's list is stored by reference, so later changes to it show in this page.
        vo.setPageData(voList);
        return vo;
    }

    public static <T> PageVO<T> create(List<T> voList) {
        if (voList == null) {
            throw new IllegalArgumentException("argument required");
        }
        int size = voList.size();
        PageVO<T> pageVO = new PageVO<>(size, 1, size);
        if (size > 0) {
            // Elements are copied into the page's own list, so later changes to voList do not
            // reach the page.
            pageVO.getPageData().addAll(voList);
        }
        return pageVO;
    }

    /**
     * copies pageWithVO.getResult() into the page data of a new PageVO
     */
    public static <T> PageVO<T> create(Page<T> pageWithVO) {
        if (pageWithVO == null) {
            throw new IllegalArgumentException("argument required");
        }
        PageVO<T> pageVO = new PageVO<T>(
            pageWithVO.getPageSize(), pageWithVO.getPageNumber(), pageWithVO.getTotalCount()
        );
        // A null result is treated like an empty one.
        if (CollectionUtils.isNotEmpty(pageWithVO.getResult())) {
            pageVO.getPageData().addAll(pageWithVO.getResult());
        }
        return pageVO;
    }

    private static <P, V extends BaseVO> void convertPagePOtoVO(PageVO<V> vo, List<P> poList, Class<V> voType){
        if (CollectionUtils.isEmpty(poList)){
            return ;
        }
        try {
            for (P poObj : poList){
                // voType needs an accessible no-arg constructor; on failure the exception
                // propagates and the factory never returns the partly filled PageVO.
                V voObj = voType.newInstance();
                voObj.convertPOToVO(poObj);
                vo.pageData.add(voObj);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            LOGGER.error("could not create instance for clazz " + voType.getName(), e);
            throw new IllegalArgumentException("failed to create instance for class " + voType.getName());
        }
    }
    
    public static <T> PageVO<T> createEmpty(int pageSize){
        // An empty first page with totalCount 0 that keeps the requested pageSize.
        return new PageVO<T>(pageSize, 1, 0);
    }

    public List<T> getPageData() {
        return pageData;
    }

    public void setPageData(List<T> pageData) {
        this.pageData = pageData;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageNumber(int currentPage) {
        this.pageNumber = currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }
    
    /**
     * Overrides the value derived in the constructor; nothing recomputes it afterwards.
     */
    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }

}
