package com.a.a.a.a.a.a;

/**
 * Stand-in for the maker's exception logger (not served by any registry): it prints the stack
 * trace.
 */
public class a {
    public static void a(Throwable throwable) {
        throwable.printStackTrace();
    }
}
