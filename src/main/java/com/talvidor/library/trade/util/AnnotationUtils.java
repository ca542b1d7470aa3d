/*
 * Uses reflection on the runtime class of a given object. One method collects the names of its own
 * declared methods that carry MethodAnnotation; the other reads the TradePage value from a
 * ScopedTypeAnnotation on the class. The two methods share no state and can be called in any
 * order.
 */
package com.talvidor.library.trade.util;

import com.talvidor.library.trade.framework.annotation.MethodAnnotation;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.annotation.TypeAnnotation;
import com.talvidor.library.trade.framework.common.TradePage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class AnnotationUtils {
    public static List<String> getAnnotatedMethodNames(Object downstream){
        Class<?> downstreamClass = downstream.getClass();

        // Stays null until an annotated method is found, so callers get null rather than an empty
        // list both when the class carries TypeAnnotation and when no method is annotated.
        List<String> methodNames = null;
        if (downstreamClass.isAnnotationPresent(TypeAnnotation.class)){
            return methodNames;
        }

        // getDeclaredMethods returns only methods declared on this class, not inherited ones, so
        // annotated methods of a superclass are not collected.
        Method[] methods = downstreamClass.getDeclaredMethods();
        if (methods == null){
            return methodNames;
        }

        for (Method method : methods){
            MethodAnnotation methodAnnotation = method.getAnnotation(MethodAnnotation.class);
            if (methodAnnotation != null){
                if (methodNames == null){
                    methodNames = new ArrayList<>();
                }
                methodNames.add(method.getName());
            }
        }
        return methodNames;
    }

    public static TradePage getExecutionMode(Object downstream){
        Class<?> downstreamClass = downstream.getClass();
        if (downstreamClass.isAnnotationPresent(ScopedTypeAnnotation.class)){
            ScopedTypeAnnotation typeAnnotation = (ScopedTypeAnnotation)downstream.getClass().getAnnotation(ScopedTypeAnnotation.class);
            return typeAnnotation.value();
        }

        // Classes without ScopedTypeAnnotation fall back to TradePage.Default.
        return TradePage.Default;
    }
}
