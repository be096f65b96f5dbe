package com.ixmera.lizard.on.screen;

/**
 * The control screen as the splash opens it.
 */
public class NextActivity extends MainActivity {
}
