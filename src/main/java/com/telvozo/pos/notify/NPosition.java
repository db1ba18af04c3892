/*
 * Placement choices for notification windows; bottom right is the only one.
 */
package com.telvozo.pos.notify;

public enum NPosition {
    BOTTOM_RIGHT
}
