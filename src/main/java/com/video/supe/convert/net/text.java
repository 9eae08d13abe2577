/*
 * Declares an empty public class with no fields or methods.
 */
package com.video.supe.convert.net;

public class text {
}
