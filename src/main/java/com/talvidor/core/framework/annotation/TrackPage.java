package com.talvidor.core.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a screen whose page views are tracked.
 */
@Target(ElementType.TYPE)
public @interface TrackPage {
}
