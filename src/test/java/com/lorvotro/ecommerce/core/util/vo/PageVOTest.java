/*
 * Checks how PageVO and ListVO turn persistence objects into view objects. Each element is passed
 * to convertPOToVO of a NameVO, which prefixes vo-. The paging numbers are carried over from a
 * Page or set for a plain list. The page helper builds the Page input, and names flattens the
 * results so assertions compare plain strings. Empty inputs, a null list, a null VO type and a VO
 * list whose size differs from the page's result are also covered.
 */
package com.lorvotro.ecommerce.core.util.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvotro.ecommerce.core.mybatis.page.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PageVOTest {

    public static class NameVO implements BaseVO {
        String name;

        @Override
        public void convertPOToVO(Object po) {
            // The prefix makes it visible in assertions that conversion ran once per element and
            // kept the input order.
            name = "vo-" + po;
        }
    }

    private static Page<String> page(int number, int size, int total, List<String> result) {
        Page<String> page = new Page<>();
        page.setPageNumber(number);
        page.setPageSize(size);
        page.setTotalCount(total);
        page.setResult(result);
        return page;
    }

    private static List<String> names(List<NameVO> vos) {
        List<String> names = new ArrayList<>();
        for (NameVO vo : vos) {
            names.add(vo.name);
        }
        return names;
    }

    @Test
    public void createConvertsEachPO() {
        PageVO<NameVO> fromPage = PageVO.create(page(3, 2, 5, Arrays.asList("a", "b")), NameVO.class);
        assertEquals(Arrays.asList("vo-a", "vo-b"), names(fromPage.getPageData()));
        assertEquals(3, fromPage.getPageNumber());
        // 5 items at 2 per page round up to 3 pages, while pageNumber 3 comes straight from the
        // Page.
        assertEquals(3, fromPage.getTotalPages());

        // A plain list is treated as one page sized to the list, so 3 elements give pageNumber 1,
        // pageSize 3 and totalPages 1.
        PageVO<NameVO> fromList = PageVO.create(Arrays.asList("x", "y", "z"), NameVO.class);
        assertEquals(Arrays.asList("vo-x", "vo-y", "vo-z"), names(fromList.getPageData()));
        assertEquals(1, fromList.getPageNumber());
        assertEquals(3, fromList.getPageSize());
        assertEquals(1, fromList.getTotalPages());
    }

    @Test
    public void emptyPagesAndMismatchedVoList() {
        // An empty page reports 0 pages, not 1, whether it is built with createEmpty or from an
        // empty list.
        assertEquals(0, PageVO.<String>createEmpty(10).getTotalPages());
        PageVO<NameVO> empty = PageVO.create(new ArrayList<String>(), NameVO.class);
        assertEquals(0, empty.getTotalPages());
        assertTrue(empty.getPageData().isEmpty());

        try {
            // The page holds two POs but only one VO is given, so create must throw
            // IllegalArgumentException.
            PageVO.create(page(1, 2, 2, Arrays.asList("a", "b")), Collections.singletonList("only one"));
            fail("a vo list of another size must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void listConvert() {
        assertEquals(Arrays.asList("vo-1", "vo-2"),
                names(ListVO.create(Arrays.asList(1, 2), NameVO.class).getVoList()));
        // A null PO list converts to an empty list, while a null VO type is refused with
        // IllegalArgumentException.
        assertTrue(ListVO.convert(null, NameVO.class).isEmpty());
        try {
            ListVO.convert(Collections.emptyList(), null);
            fail("a null vo type must be rejected");
        } catch (IllegalArgumentException expected) {
        }
    }
}
