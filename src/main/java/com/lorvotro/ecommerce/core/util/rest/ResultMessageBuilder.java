/*
 * Builds response envelopes that are turned into JSON text through toJSONString. ResultMessage
 * holds success, data and an optional error part, and FastJSON serializes it through its getters;
 * the static factories fill it through chained setters. ResultMessageRawJSON and
 * ResultMessageRawPageVO splice already-serialized JSON strings into a hand-written envelope with
 * success and data keys, so their payloads are not serialized a second time. Their fields carry
 * serialize=false, so FastJSON writes none of them if one of these objects is itself passed to it.
 */
package com.lorvotro.ecommerce.core.util.rest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lorvotro.ecommerce.core.mybatis.page.Page;
import com.lorvotro.ecommerce.core.mybatis.page.PageUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ResultMessageBuilder {

    // ===== ResultMessage

    public static <T> ResultMessage<T> success(T data){
        // success keeps its default true and error stays null, which FastJSON's default features
        // leave out of the output.
        return new ResultMessage<T>().setData(data);
    }

    public static <T> ResultMessage<T> error(int code, String message){
        // Code and message go into one shared error part, serialized as a nested error object next
        // to success false.
        return new ResultMessage<T>().setSuccess(false).setErrorCode(code).setErrorMessage(message);
    }

    public static <T> ResultMessage<T> error(String message){
        // Without a code, the error part's code stays null and is omitted under FastJSON defaults.
        return new ResultMessage<T>().setSuccess(false).setErrorMessage(message);
    }

    public static class ResultMessage<T> implements IResultMessage {

        private boolean success = true;
        private T data = null;
        private ResultMessageErrorPart error = null;

        public boolean isSuccess() {
            return success;
        }

        public ResultMessage<T> setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Object getData() {
            return data;
        }

        public ResultMessage<T> setData(T data) {
            this.data = data;
            return this;
        }

        public ResultMessageErrorPart getError() {
            return error;
        }

        public ResultMessage<T> setErrorCode(Integer code) {

            // Either error setter creates the part on first use, so the two setters work in any
            // order and fill the same object.
            if (error == null) {
                error = new ResultMessageErrorPart();
            }

            error.setCode(code);
            return this;
        }

        public ResultMessage<T> setErrorMessage(String message) {

            if (error == null) {
                error = new ResultMessageErrorPart();
            }

            error.setMessage(message);
            return this;
        }

        @Override
        public String toJSONString() {
            // Disabling circular reference detection writes an object referenced twice inside data
            // out in full each time instead of as a FastJSON "$ref" path.
            return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
        }

        private static class ResultMessageErrorPart {
            private Integer code = null;
            private String message = null;

            public Integer getCode() {
                return code;
            }

            public void setCode(Integer code) {
                this.code = code;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }
    }


    // ===== ResultMessageRawJSON


    public static ResultMessageRawJSON buildRawJSON(String jsonStr){
        return new ResultMessageRawJSON(jsonStr);
    }

    public static ResultMessageRawJSON buildRawJSON(Collection<String> jsonStrCol){
        return new ResultMessageRawJSON(jsonStrCol);
    }

    public static class ResultMessageRawJSON implements IResultMessage {

        @JSONField(serialize=false)
        private String jsonStr = null;
        @JSONField(serialize=false)
        private Collection<String> jsonStrCol = null;

        public ResultMessageRawJSON(String jsonStr) {
            this.jsonStr = jsonStr;
        }

        public ResultMessageRawJSON(Collection<String> jsonStrCol) {
            this.jsonStrCol = jsonStrCol;
        }

        @Override
        public String toJSONString() {
            StringBuilder buff = new StringBuilder("{\"success\":true,\"data\":");
            // A single string takes precedence over the collection; each constructor sets only
            // one. Strings are appended verbatim and must already be valid JSON, e.g.
            // ["{\"a\":1}", "2"] gives {"success":true,"data":[{"a":1},2]}.
            if(jsonStr != null){
                buff.append(jsonStr);
            } else if(jsonStrCol != null){
                buff.append('[');
                // The first element is written before the loop so commas fall only between
                // elements; an empty collection yields [].
                if(!jsonStrCol.isEmpty()){
                    Iterator<String> itr = jsonStrCol.iterator();
                    buff.append(itr.next());
                    while (itr.hasNext()){
                        buff.append(',').append(itr.next());
                    }
                }
                buff.append(']');
            } else {
                // A null argument to either constructor ends up here, writing "data":null.
                buff.append("null");
            }
            buff.append('}');
            return buff.toString();
        }
    }


    // ===== ResultMessageRawPageVO


    public static ResultMessageRawPageVO buildRawPageVO(Page<String> page){
        return new ResultMessageRawPageVO(page);
    }

    public static ResultMessageRawPageVO buildRawPageVO(int pageSize, int currentPage, int totalCount){
        return new ResultMessageRawPageVO(pageSize, currentPage, totalCount);
    }

    public static ResultMessageRawPageVO buildRawPageVO(int pageSize, int currentPage, int totalCount, Collection<String> pageData){
        return new ResultMessageRawPageVO(pageSize, currentPage, totalCount, pageData);
    }

    public static class ResultMessageRawPageVO implements IResultMessage {

        @JSONField(serialize=false)
        private int pageSize;
        @JSONField(serialize=false)
        private int pageNumber;
        @JSONField(serialize=false)
        private int totalCount;
        @JSONField(serialize=false)
        private int totalPages;
        @JSONField(serialize=false)
        private Collection<String> pageData;

        /**
         * Keeps the page's own result collection, so addPageData adds into that same collection.
         */
        public ResultMessageRawPageVO(Page<String> page) {
            this.pageSize = page.getPageSize();
            this.pageNumber = page.getPageNumber();
            this.totalCount = page.getTotalCount();
            // totalPages is computed once from totalCount and pageSize; addPageData never changes
            // any count.
            this.totalPages = PageUtil.calcTotalPages(totalCount, pageSize);
            this.pageData = page.getResult();
        }

        public ResultMessageRawPageVO(int pageSize, int currentPage, int totalCount) {
            this(pageSize, currentPage, totalCount, null);
        }

        public ResultMessageRawPageVO(int pageSize, int currentPage, int totalCount,
                                      Collection<String> pageData) {
            this.pageSize = pageSize;
            this.pageNumber = currentPage;
            this.totalCount = totalCount;
            this.totalPages = PageUtil.calcTotalPages(totalCount, pageSize);
            // A null collection is replaced by a new ArrayList so the add methods work; a supplied
            // collection is kept by reference and is modified by them.
            this.pageData = pageData != null ? pageData : new ArrayList<String>();
        }

        public ResultMessageRawPageVO addPageData(String jsonStr){
            pageData.add(jsonStr);
            return this;
        }

        public ResultMessageRawPageVO addPageData(Collection<String> jsonStrCol){
            pageData.addAll(jsonStrCol);
            return this;
        }

        @Override
        public String toJSONString() {
            StringBuilder buff = new StringBuilder("{\"success\":true,\"data\":");
            // Keys are written in this fixed order; the counts are ints and need no quoting, and
            // each page data string becomes one array element verbatim.
            buff.append('{')
                    .append("\"pageNumber\":").append(pageNumber)
                    .append(",\"totalPages\":").append(totalPages)
                    .append(",\"pageSize\":").append(pageSize)
                    .append(",\"totalCount\":").append(totalCount)
                    .append(",\"pageData\":[");
            // add pageData json strs
            if(!pageData.isEmpty()){
                // Same first-then-comma pattern as ResultMessageRawJSON, giving "pageData":[] when
                // empty.
                Iterator<String> itr = pageData.iterator();
                buff.append(itr.next());
                while (itr.hasNext()){
                    buff.append(',').append(itr.next());
                }
            }
            buff.append("]}}");
            return buff.toString();
        }
    }

}
