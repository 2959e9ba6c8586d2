// Stand-in for achartengine (not served): how one series is drawn (line colour, width, fill).
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYSeriesRenderer {
    private final List<FillOutsideLine> fillOutsideLines = new ArrayList<>();
    private boolean displayChartValues;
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
     * Values are never written beside the points; the flag is kept for callers that read it.
     */
    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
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
