/*
 * A runtime-visible field annotation whose value, true by default, tells the object-to-JSON
 * conversion whether to write that field.
 */
package com.welvimex.www.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JSONUtil.object2JSONObject是否输出该字段；@InJson(false)不输出。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InJson {
    boolean value() default true;
}
