/*
 * Stand-in for the AChartEngine charting library, which no registry here serves (a renderer): it
 * keeps what the app gives it and draws nothing.
 */
package org.achartengine.renderer;

public class XYSeriesRenderer {

    private int color;

    public void setColor(int color) {
        this.color = color;
    }
}
