/*
 * Draws a pie chart with a white disc over its centre, so the slices read as a ring. After each
 * layout pass of PieChart, it measures where the slice nodes were placed and centres and sizes the
 * disc from them. The disc is one shared node that is added once and only moved afterwards.
 */
package com.telvozo.components;

import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.chart.PieChart;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

/**
 * A pie chart with a hole in its middle.
 */
public class DoughnutChart extends PieChart {

    private final Circle hole = new Circle();

    public DoughnutChart(ObservableList<PieChart.Data> data) {
        super(data);
        hole.setFill(Color.WHITE);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // The bounds start at opposite extremes so that the first slice with a node sets all four
        // of them.
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        Pane content = null;
        for (PieChart.Data slice : getData()) {
            if (slice.getNode() != null) {
                // The disc goes into the same pane as the slices, so its centre is in the same
                // coordinates as their bounds in parent.
                content = (Pane) slice.getNode().getParent();
                Bounds b = slice.getNode().getBoundsInParent();
                minX = Math.min(minX, b.getMinX());
                minY = Math.min(minY, b.getMinY());
                maxX = Math.max(maxX, b.getMaxX());
                maxY = Math.max(maxY, b.getMaxY());
            }
        }
        // With no data, or before any slice has a node, no disc is added or moved.
        if (content != null) {
            // Layout runs many times, and this check stops a second copy of the disc being added
            // on each pass.
            if (!content.getChildren().contains(hole)) {
                content.getChildren().add(hole);
            }
            hole.setCenterX((minX + maxX) / 2);
            hole.setCenterY((minY + maxY) / 2);
            // The radius is a quarter of the shorter side of the slices' box, which is half the
            // pie's radius: a box 200 wide and 180 tall gives a radius of 45.
            hole.setRadius(Math.min(maxX - minX, maxY - minY) / 4);
        }
    }
}
