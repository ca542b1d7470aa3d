package com.talvidor.financechats.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Small collection builders.
 */
public final class CollectionsHelper {

    private CollectionsHelper() {
    }

    public static final class Lists {

        private Lists() {
        }

        /**
         * A new modifiable list of the elements, in order.
         */
        @SafeVarargs
        public static <T> List<T> of(T... elements) {
            List<T> list = new ArrayList<>(elements.length);
            Collections.addAll(list, elements);
            return list;
        }
    }
}
