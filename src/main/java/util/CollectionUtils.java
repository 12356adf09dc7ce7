package util;

import java.util.Collection;

/**
 * Null-tolerant checks, so callers need no separate null test first.
 */
public class CollectionUtils {

    /**
     * True for null as well as for an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
