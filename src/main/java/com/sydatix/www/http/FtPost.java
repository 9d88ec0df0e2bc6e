package com.sydatix.www.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares a method of a service interface (see FtServiceInvocation): the path after the base URL
 * (or an absolute URL; "" for the base URL itself) and the body's key for each leading argument.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FtPost {
    String path() default "";

    String[] keys() default {};
}
