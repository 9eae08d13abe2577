/*
 * Holds one custom permission name constant declared for this app package.
 */
package com.video.supe.convert;

public final class Manifest
{

    public static final class permission
    {

        public static final String JPUSH_MESSAGE = "com.video.supe.convert.permission.JPUSH_MESSAGE";
    }
}
