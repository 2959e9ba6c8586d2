// Stand-in for achartengine (not served): builds a View that draws the dataset as a line chart.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartFactory {

    /**
     * Returns a plain View, where achartengine returns a GraphicalView with zoom and repaint
     * methods.
     */
    public static View getLineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        return new LineChartView(context, dataset, renderer);
    }

    /**
     * Draws each series as a line scaled to the range of all points, the area under it filled when
     * its renderer has a fill, over the margins colour, with the axes along the left and bottom.
     */
    private static class LineChartView extends View {
        private final XYMultipleSeriesDataset dataset;
        private final XYMultipleSeriesRenderer renderer;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
            super(context);
            this.dataset = dataset;
            this.renderer = renderer;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            canvas.drawColor(renderer.getMarginsColor());
            // Y starts at 0, so zero is always in range, where achartengine by default starts at
            // the lowest Y: pings of 20 to 80 give a scale of 0 to 80, with 20 a quarter of the
            // way up.
            double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = -Double.MAX_VALUE;
            for (int s = 0; s < dataset.getSeriesCount(); s++) {
                XYSeries series = dataset.getSeriesAt(s);
                for (int i = 0; i < series.getItemCount(); i++) {
                    minX = Math.min(minX, series.getX(i));
                    maxX = Math.max(maxX, series.getX(i));
                    minY = Math.min(minY, series.getY(i));
                    maxY = Math.max(maxY, series.getY(i));
                }
            }
            // With one point, or all values equal, the range is widened so nothing divides by zero.
            double rangeX = maxX > minX ? maxX - minX : 1, rangeY = maxY > minY ? maxY - minY : 1;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(renderer.getXAxisColor());
            canvas.drawLine(0, h - 1, w, h - 1, paint);
            paint.setColor(renderer.getYAxisColor());
            canvas.drawLine(1, 0, 1, h, paint);
            for (int s = 0; s < dataset.getSeriesCount(); s++) {
                XYSeries series = dataset.getSeriesAt(s);
                XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
                if (series.getItemCount() == 0) continue;
                Path line = new Path();
                for (int i = 0; i < series.getItemCount(); i++) {
                    float x = (float) ((series.getX(i) - minX) / rangeX * w);
                    float y = (float) (h - (series.getY(i) - minY) / rangeY * h);
                    if (i == 0) line.moveTo(x, y);
                    else line.lineTo(x, y);
                }
                for (XYSeriesRenderer.FillOutsideLine fill : seriesRenderer.getFillOutsideLine()) {
                    Path area = new Path(line);
                    area.lineTo((float) ((series.getX(series.getItemCount() - 1) - minX) / rangeX * w), h);
                    area.lineTo((float) ((series.getX(0) - minX) / rangeX * w), h);
                    area.close();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(fill.getColor());
                    canvas.drawPath(area, paint);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(seriesRenderer.getLineWidth());
                paint.setColor(seriesRenderer.getColor());
                canvas.drawPath(line, paint);
            }
        }
    }
}
