package com.peldevo.www.utils;

/**
 * A one-argument function.
 */
public interface FTFunction<T, R> {
    R apply(T t);
}
