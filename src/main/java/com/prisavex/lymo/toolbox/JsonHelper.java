/*
 * Builds Jackson ObjectMapper instances that all share one configuration. getMapper hands out a
 * single mapper that is created on first use, while newMapper returns a new, independent mapper on
 * every call.
 */
package com.prisavex.lymo.toolbox;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.prisavex.lymo.util.DateTimeUtils;

public class JsonHelper {
    static volatile ObjectMapper mapper;

    /**
     * Creates the shared mapper on the first call while holding the class lock, then returns that
     * same instance on every later call.
     */
    public static synchronized ObjectMapper getMapper() {
        if (mapper == null) {
            mapper = newMapper();
        }
        return mapper;
    }

    /**
     * Parsing ignores unknown properties and reads empty strings or empty arrays as null objects.
     * Writing does not fail on empty beans or self references, keeps empty arrays and null map
     * values, and leaves output targets open.
     */
    public static ObjectMapper newMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setDateFormat(DateTimeUtils.FORMAT_ISO8601);
        objectMapper.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);
        objectMapper.configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false);
        objectMapper.configure(JsonGenerator.Feature.AUTO_CLOSE_JSON_CONTENT, true);
        objectMapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
        objectMapper.disable(SerializationFeature.FAIL_ON_SELF_REFERENCES);
        objectMapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);
        objectMapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        objectMapper.enable(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS);
        objectMapper.enable(SerializationFeature.WRITE_NULL_MAP_VALUES);
        return objectMapper;
    }
}
