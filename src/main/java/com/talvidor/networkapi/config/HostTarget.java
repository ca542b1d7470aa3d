/*
 * Marks a type with one ApiType, USERAPI unless given; runtime retention keeps it readable through
 * reflection, and subclasses of a marked class inherit it.
 */
package com.talvidor.networkapi.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HostTarget {
    HostConfig.ApiType type() default HostConfig.ApiType.USERAPI;
}
