/*
 * Declares the app's custom push-receive permission name as a constant.
 */
package com.bc.xcdx;

public final class Manifest {
    public final static class permission {
        public static final String MIPUSH_RECEIVE = "com.bc.xcdx.permission.MIPUSH_RECEIVE";
    }
}
