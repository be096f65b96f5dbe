/*
 * Declares one compile-time constant flag, DEBUG, set to false.
 */
package com.ixmera.lizard.on.screen;

public class Common {
    public static final boolean DEBUG = false;
}
