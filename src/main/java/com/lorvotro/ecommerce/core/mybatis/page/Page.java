/*
 * Mutable holder whose four fields are set independently. Nothing here checks that result fits
 * pageSize, or that pageNumber lies within the pages that totalCount allows;
 * PageUtil.calcTotalPages gives that page count.
 */
package com.lorvotro.ecommerce.core.mybatis.page;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of query results: the page asked for, its size, the total row count and the rows.
 */
public class Page<T> {

    private int pageNumber;
    private int pageSize;
    private int totalCount;
    /**
     * Starts as an empty list, so getResult returns null only after setResult(null).
     */
    private List<T> result = new ArrayList<>();

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
