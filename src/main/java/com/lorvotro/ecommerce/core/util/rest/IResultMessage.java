package com.lorvotro.ecommerce.core.util.rest;

/**
 * <pre>
 * represents the result message put to front-end, for both:
 * 1. common resp result message, like {@link ResultMessageBuilder.ResultMessage}
 * 2. raw resp result message, like {@link ResultMessageBuilder.ResultMessageRawJSON},
 *    which the json value obj is already a JSON String instead of a real value object
 * </pre>
 */
public interface IResultMessage {

    /**
     * converts this object to its JSON String representation
     * NOTE: it uses the same value names and serialization format as the common FastJSON
     *
     * @return  the JSON String representation of this object
     */
    String toJSONString();

}
