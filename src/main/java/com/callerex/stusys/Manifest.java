/*
 * Declares the app's JPush message permission name as a string constant.
 */
package com.callerex.stusys;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.callerex.stusys.permission.JPUSH_MESSAGE";
    }
}
