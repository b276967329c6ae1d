/*
 * Pins the exact JSON text that ResultMessageBuilder produces, so key order is part of what is
 * checked. Success and error envelopes put success last. The raw-JSON and raw-page builders put
 * success first and insert caller strings into the output unquoted. The page tests also check that
 * totalPages is derived from totalCount and pageSize.
 */
package com.lorvotro.ecommerce.core.util.rest;

import static org.junit.Assert.assertEquals;

import com.lorvotro.ecommerce.core.mybatis.page.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ResultMessageBuilderTest {

    @Test
    public void successAndErrorEnvelopes() {
        assertEquals("{\"data\":{\"a\":1},\"success\":true}",
                ResultMessageBuilder.success(Collections.singletonMap("a", 1)).toJSONString());
        assertEquals("{\"error\":{\"code\":404,\"message\":\"missing\"},\"success\":false}",
                ResultMessageBuilder.error(404, "missing").toJSONString());
        assertEquals("{\"error\":{\"message\":\"failed\"},\"success\":false}",
                ResultMessageBuilder.error("failed").toJSONString());
    }

    @Test
    public void rawJsonIsAppendedAsIs() {
        assertEquals("{\"success\":true,\"data\":{\"x\":1}}", ResultMessageBuilder.buildRawJSON("{\"x\":1}").toJSONString());
        // Raw strings are inserted as JSON as they stand, so "1" becomes the number 1 and the
        // already quoted "\"b\"" becomes the string b. An empty list still yields [].
        assertEquals("{\"success\":true,\"data\":[1,\"b\"]}",
                ResultMessageBuilder.buildRawJSON(Arrays.asList("1", "\"b\"")).toJSONString());
        assertEquals("{\"success\":true,\"data\":[]}",
                ResultMessageBuilder.buildRawJSON(new ArrayList<String>()).toJSONString());
    }

    @Test
    public void rawPageDerivesTotalPages() {
        Page<String> page = new Page<>();
        page.setPageNumber(2);
        page.setPageSize(10);
        page.setTotalCount(21);
        page.setResult(Arrays.asList("{\"id\":1}", "{\"id\":2}"));
        // 21 items at 10 per page need 3 pages: two full pages plus one holding the last item.
        assertEquals("{\"success\":true,\"data\":{\"pageNumber\":2,\"totalPages\":3,\"pageSize\":10,\"totalCount\":21,"
                + "\"pageData\":[{\"id\":1},{\"id\":2}]}}", ResultMessageBuilder.buildRawPageVO(page).toJSONString());

        // The expected output shows the argument order is pageSize, pageNumber, totalCount. 10
        // items at 5 per page give 2 pages, and both addPageData overloads append in call order.
        String built = ResultMessageBuilder.buildRawPageVO(5, 1, 10).addPageData("1")
                .addPageData(Arrays.asList("2", "3")).toJSONString();
        assertEquals("{\"success\":true,\"data\":{\"pageNumber\":1,\"totalPages\":2,\"pageSize\":5,\"totalCount\":10,"
                + "\"pageData\":[1,2,3]}}", built);

        List<String> callerData = new ArrayList<>();
        // The caller's list becomes the page data, so addPageData writes through to it.
        ResultMessageBuilder.buildRawPageVO(0, 1, 0, callerData).addPageData("4");
        assertEquals(Collections.singletonList("4"), callerData);
        // A zero pageSize with zero items must yield totalPages 0 and an empty pageData array, not
        // an exception.
        assertEquals("{\"success\":true,\"data\":{\"pageNumber\":1,\"totalPages\":0,\"pageSize\":0,\"totalCount\":0,"
                + "\"pageData\":[]}}", ResultMessageBuilder.buildRawPageVO(0, 1, 0).toJSONString());
    }
}
