/*
 * Runtime-kept annotation for types holding one TradePage value, TradePage.Default when omitted,
 * so reflection can read the page set on a class.
 */
package com.talvidor.library.trade.framework.annotation;

import com.talvidor.library.trade.framework.common.TradePage;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScopedTypeAnnotation {
    TradePage value() default TradePage.Default;
}
