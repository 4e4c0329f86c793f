package com.ixteto.common;

/**
 * An inclusive range of a parameter, from getValueFrom() to getValueTo().
 */
public interface RangePair<T> {
    T getValueFrom();

    T getValueTo();
}
