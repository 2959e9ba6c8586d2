// Stand-in for achartengine (not served): chart-wide colours and one XYSeriesRenderer per series.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private int xAxisColor = Color.LTGRAY;
    private int yAxisColor = Color.LTGRAY;
    private int marginsColor = Color.TRANSPARENT;

    /**
     * This chart draws no axis labels, as a count of 0 asks.
     */
    public void setXLabels(int xLabels) {
    }

    public void setYLabels(int yLabels) {
    }

    /**
     * This chart takes no touch input, so it neither zooms nor pans.
     */
    public void setZoomEnabled(boolean enabled) {
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
    }

    /**
     * This chart has no zoom buttons either, so the flag is not kept. The getter is there because a
     * Kotlin property assignment needs one.
     */
    public boolean isZoomButtonsVisible() {
        return false;
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public int getXAxisColor() {
        return xAxisColor;
    }

    public void setXAxisColor(int color) {
        xAxisColor = color;
    }

    public int getYAxisColor() {
        return yAxisColor;
    }

    public void setYAxisColor(int color) {
        yAxisColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }
}
