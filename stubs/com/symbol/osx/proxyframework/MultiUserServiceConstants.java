package com.symbol.osx.proxyframework;

/**
 * Stand-in for the device library's multi-user constants: the service takes only this class's
 * package name, the package that serves the multi-user manager.
 */
public final class MultiUserServiceConstants {
    private MultiUserServiceConstants() {
    }
}
