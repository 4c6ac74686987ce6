package com.symbol.a.a;

/**
 * Stand-in for the maker's codec (not served by any registry). It decodes nothing: the value is
 * handed on as given.
 */
public class b {
    public String a(String value) {
        return value;
    }
}
