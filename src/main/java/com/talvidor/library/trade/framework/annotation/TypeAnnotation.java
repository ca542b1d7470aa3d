/*
 * Marker annotation for types with no members. It is kept at runtime so it can be found through
 * reflection.
 */
package com.talvidor.library.trade.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TypeAnnotation {
}
