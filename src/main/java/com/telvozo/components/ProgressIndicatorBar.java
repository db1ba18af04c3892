/*
 * Shows a progress bar filled to value divided by total, with the value written over it in the
 * given format. The constructor only stores its arguments, so init must be called before anything
 * appears.
 */
package com.telvozo.components;

import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.StackPane;

/**
 * A progress bar filled to value/total, with the formatted value written on it.
 */
public class ProgressIndicatorBar extends StackPane {

    private final double total;
    private final double value;
    private final String format;
    private final String styleClass;

    public ProgressIndicatorBar(double total, double value, String format, String styleClass) {
        this.total = total;
        this.value = value;
        this.format = format;
        this.styleClass = styleClass;
    }

    public void init() {
        // The fill is the ratio of the two numbers: a total of 300 and a value of 75 give 0.25.
        ProgressBar bar = new ProgressBar(value / total);
        bar.setMaxWidth(Double.MAX_VALUE);
        bar.getStyleClass().add(styleClass);
        // setAll replaces the earlier children, so a second call to init rebuilds the bar and
        // label instead of stacking new ones.
        getChildren().setAll(bar, new Label(String.format(format, value)));
    }
}
