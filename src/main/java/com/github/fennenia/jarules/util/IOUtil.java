/*
 * Converts objects to and from YAML text through one static Jackson mapper built when the class
 * loads. The mapper skips the document start marker, minimizes quotes, indents arrays, sorts map
 * entries by key and writes empty beans instead of failing.
 */
package com.github.fennenia.jarules.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.fasterxml.jackson.dataformat.yaml.YAMLGenerator;

import java.io.IOException;

import lombok.NonNull;

/**
 * I/O utility class for YAML serialization.
 */
public class IOUtil {
    /**
     * The one-argument toString and fromString both use this mapper. It is a non-final static, so
     * subclasses or code in the same package can replace it.
     */
    protected static ObjectMapper ObjectMapper = createObjectMapper();

    /**
     * Prevent instantiation.
     */
    protected IOUtil() {
        throw new UnsupportedOperationException();
    }

    public static ObjectMapper getObjectMapper() {
        return ObjectMapper;
    }

    public static <T> String toString(@NonNull final T t) {
        return toString(getObjectMapper(), t);
    }

    public static <T> String toString(final ObjectMapper objectMapper, final T t) {
        try {
            return objectMapper.writeValueAsString(t);
        }
        catch (JsonProcessingException e) {
            // Serialization failures surface as unchecked exceptions, so callers need no throws
            // clause.
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> T fromString(@NonNull final String string,
                                   @NonNull final Class<T> clazz) {
        try {
            return getObjectMapper().readValue(string, clazz);
        }
        catch (IOException e) {
            // Parse and mapping errors are wrapped in a plain RuntimeException, unlike the
            // IllegalArgumentException that toString throws.
            throw new RuntimeException(e);
        }
    }

    protected static ObjectMapper createObjectMapper() {
        return new ObjectMapper(createYamlFactory())
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .enable(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS);
    }

    /**
     * Factory method to create default settings for YAML.
     * @return {@link YAMLFactory YAMLFactory}
     * @see YAMLFactory
     * @see YAMLGenerator.Feature
     */
    protected static YAMLFactory createYamlFactory() {
        final YAMLFactory yamlFactory = new YAMLFactory();

        yamlFactory.disable(YAMLGenerator.Feature.WRITE_DOC_START_MARKER);
        yamlFactory.enable(YAMLGenerator.Feature.MINIMIZE_QUOTES);
        yamlFactory.enable(YAMLGenerator.Feature.INDENT_ARRAYS);

        return yamlFactory;
    }
}
