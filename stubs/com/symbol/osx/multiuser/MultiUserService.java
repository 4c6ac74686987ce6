package com.symbol.osx.multiuser;

/**
 * Stand-in for the device's multi-user manager behind IMultiUserManager: it counts the suspends it
 * was asked for.
 */
public class MultiUserService extends IMultiUserManager.Stub {
    public int suspends;

    @Override
    public void suspendDevice() {
        suspends++;
    }
}
