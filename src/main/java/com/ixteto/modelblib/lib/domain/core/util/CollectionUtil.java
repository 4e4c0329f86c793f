package com.ixteto.modelblib.lib.domain.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe collection checks and element mapping.
 */
public class CollectionUtil {

    /**
     * Maps one element to another; a method reference such as Entity::getName fits.
     */
    public interface Transformer<T, R> {
        R apply(T t);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Each element mapped, in order; an empty list for a null source.
     */
    public static <T, R> List<R> transform(Collection<? extends T> source, Transformer<? super T, ? extends R> transformer) {
        List<R> result = new ArrayList<>(source == null ? 0 : source.size());
        if (source != null) {
            for (T t : source) {
                result.add(transformer.apply(t));
            }
        }
        return result;
    }
}
