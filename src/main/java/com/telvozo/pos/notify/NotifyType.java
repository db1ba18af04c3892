/*
 * Notification kinds, each holding the AWT background colour that NotifyWindow paints.
 */
package com.telvozo.pos.notify;

import java.awt.Color;

public enum NotifyType {
    ERROR_NOTIFICATION(new Color(200, 40, 40));

    final Color color;

    NotifyType(Color color) {
        this.color = color;
    }
}
