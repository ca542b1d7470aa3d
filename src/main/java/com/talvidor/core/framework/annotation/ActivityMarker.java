package com.talvidor.core.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks an activity class that is shown over a host activity (the pad detail overlays).
 */
@Target(ElementType.TYPE)
public @interface ActivityMarker {
}
