package com.talvidor.core.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a screen that routes the pages it hosts.
 */
@Target(ElementType.TYPE)
public @interface PageRouter {
}
