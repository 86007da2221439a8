/*
 * Declares the app's custom push-message permission name as a string constant.
 */
package com.elmelix.obba2.google;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String JPUSH_MESSAGE = "com.elmelix.obba2.google.permission.JPUSH_MESSAGE";
    }
}
