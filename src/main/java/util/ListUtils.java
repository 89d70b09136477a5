/*
 * Maps each element, in order, into a new ArrayList; a null list gives an empty one.
 */
package util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * List helpers.
 */
public class ListUtils {
    public static <T, R> List<R> map(List<T> list, Function<T, R> fn) {
        List<R> out = new ArrayList<>();
        if (list != null) {
            for (T t : list) out.add(fn.apply(t));
        }
        return out;
    }
}
