/*
 * Jackson helpers: a mapper that skips unknown JSON fields, and reading JSON into a typed list.
 */
package util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.util.Collection;
import java.util.List;

/**
 * The shared Jackson mapper and its list reading.
 */
public class JsonUtils {
    public static ObjectMapper createObjectMapper() {
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> List<T> readCollection(ObjectMapper mapper, String json, Class<? extends Collection> collectionClass, Class<T> elementClass) throws Exception {
        // The element class is built into the collection type, so elements come back as that
        // class, for example SalePacket, and not as maps; the result is returned as a List, so
        // pass a List class.
        CollectionType type = mapper.getTypeFactory().constructCollectionType(collectionClass, elementClass);
        return mapper.readValue(json, type);
    }
}
