/*
 * Turns a vertical mouse drag into a swipe event fired on the same node, so handlers written for
 * swipes also respond to a mouse. The press position is kept between the press and release calls,
 * so each instance should serve one pane.
 */
package com.telvozo.events;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.SwipeEvent;

/**
 * Set on a pane for mouse press and release: a release more than a few pixels above the press
 * fires SWIPE_UP on the pane, one more than a few pixels below fires SWIPE_DOWN.
 */
public class EventScrollToSwipePane implements EventHandler<MouseEvent> {

    private static final double THRESHOLD = 10;

    private double pressedY;

    @Override
    public void handle(MouseEvent event) {
        if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
            // Scene Y is used so that the press and the release are measured in the same
            // coordinates.
            pressedY = event.getSceneY();
        } else if (event.getEventType() == MouseEvent.MOUSE_RELEASED) {
            double dy = event.getSceneY() - pressedY;
            // With the 10-pixel threshold, a release 8 px below the press fires nothing, and a
            // release 15 px above it (dy = -15) fires SWIPE_UP.
            if (Math.abs(dy) > THRESHOLD) {
                // The event goes to the handler's source with a touch count of 1 and no pick
                // result.
                Event.fireEvent((Node) event.getSource(), new SwipeEvent(dy < 0 ? SwipeEvent.SWIPE_UP : SwipeEvent.SWIPE_DOWN,
                        event.getX(), event.getY(), event.getScreenX(), event.getScreenY(), false, false, false, false,
                        false, 1, null));
            }
        }
    }
}
