// Stand-in for achartengine (not served): how one series is drawn (line colour, width, fill).
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYSeriesRenderer {
    private final List<FillOutsideLine> fillOutsideLines = new ArrayList<>();
    private int color;
    private float lineWidth = 1;

    public static class FillOutsideLine {
        public enum Type {BOUNDS_ALL}

        private int color;

        /**
         * BOUNDS_ALL, the one type here, fills the whole area between the line and the bottom of
         * the chart.
         */
        public FillOutsideLine(Type type) {
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
        fillOutsideLines.add(fill);
    }

    public FillOutsideLine[] getFillOutsideLine() {
        return fillOutsideLines.toArray(new FillOutsideLine[0]);
    }

    /**
     * Values are never written beside the points, so the flag is not kept. The getter is there
     * because a Kotlin property assignment needs one.
     */
    public boolean isDisplayChartValues() {
        return false;
    }

    public void setDisplayChartValues(boolean display) {
    }

    /**
     * This chart draws no legend, so there is nothing to show or hide.
     */
    public void setShowLegendItem(boolean showLegend) {
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
