/*
 * Static page-count arithmetic.
 */
package com.lorvotro.ecommerce.core.mybatis.page;

public class PageUtil {

    /**
     * Number of pages for totalCount rows, rounded up; 0 when pageSize is 0 or less.
     */
    public static int calcTotalPages(int totalCount, int pageSize) {
        if (pageSize <= 0) {
            return 0;
        }
        // Ceiling division in integers: 21 rows at size 10 give (21 + 9) / 10 = 3 pages, and 20
        // rows give 2.
        return (totalCount + pageSize - 1) / pageSize;
    }
}
