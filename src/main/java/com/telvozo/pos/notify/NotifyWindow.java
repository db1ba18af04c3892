/*
 * Shows a short-lived Swing notification. The label is built in the constructor. Sizing,
 * placement, display and the dismiss timer are all deferred to the Swing event thread.
 */
package com.telvozo.pos.notify;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A small undecorated window with a message, in the colour of its type, at the bottom right of the
 * screen; it closes after the given milliseconds.
 */
public class NotifyWindow extends JWindow {

    public NotifyWindow(JFrame owner, NotifyType type, String message, int delay, NPosition position) {
        super(owner);
        JLabel label = new JLabel(message);
        label.setOpaque(true);
        label.setBackground(type.color);
        label.setForeground(Color.WHITE);
        label.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
        add(label);
        SwingUtilities.invokeLater(() -> {
            pack();
            // Maximum window bounds leave out the taskbar, and the window sits 10 px inside the
            // usable area: with 1920x1040 bounds, a 300x50 window goes to (1610, 980).
            Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            setLocation(screen.x + screen.width - getWidth() - 10, screen.y + screen.height - getHeight() - 10);
            setVisible(true);
            // The one-shot timer fires on the event thread after delay milliseconds and disposes
            // the window.
            Timer timer = new Timer(delay, e -> dispose());
            timer.setRepeats(false);
            timer.start();
        });
    }
}
