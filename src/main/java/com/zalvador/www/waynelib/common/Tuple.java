package com.zalvador.www.waynelib.common;

/**
 * Two values kept together, such as a menu item's title and its id.
 */
public class Tuple<T1, T2> {
    /**
     * The fields cannot be reassigned, but the objects they hold may still change.
     */
    public final T1 first;
    public final T2 second;

    public Tuple(T1 first, T2 second) {
        this.first = first;
        this.second = second;
    }
}
