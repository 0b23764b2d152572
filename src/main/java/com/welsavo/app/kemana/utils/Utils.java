/*
 * Generic collection helpers; filter copies the elements a predicate accepts into a new list and
 * leaves the input untouched.
 */
package com.welsavo.app.kemana.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Utils {

    public interface PredicateInterface<T> {
        boolean apply(T element);
    }

    /**
     * The elements for which the predicate holds, in their order.
     */
    public static <T> List<T> filter(Collection<T> target, PredicateInterface<T> predicate) {
        // An empty input gives an empty list; the predicate runs once per element, in iteration
        // order.
        List<T> result = new ArrayList<>();
        for (T element : target) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }
}
