/*
 * Stand-in for the AChartEngine charting library, which no registry here serves (a renderer): it
 * keeps what the app gives it and draws nothing.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each axis, text, pan, zoom, margin and grid setting, plus added series renderers, in
 * private fields with no getters, so nothing can be read back, unlike AChartEngine's renderer,
 * which exposes its settings through getters.
 */
public class XYMultipleSeriesRenderer {

    private double yAxisMax;
    private double yAxisMin;
    private float axisTitleTextSize;
    private float chartTitleTextSize;
    private float labelsTextSize;
    private float legendTextSize;
    private boolean panX;
    private boolean panY;
    private int[] margins;
    private boolean zoomX;
    private boolean zoomY;
    private boolean showGrid;
    private boolean zoomButtonsVisible;
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        panX = enabledX;
        panY = enabledY;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
        zoomX = enabledX;
        zoomY = enabledY;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setZoomButtonsVisible(boolean visible) {
        zoomButtonsVisible = visible;
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }
}
