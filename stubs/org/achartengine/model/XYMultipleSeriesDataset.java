/*
 * Stand-in for the AChartEngine charting library, which no registry here serves (a renderer): it
 * keeps what the app gives it and draws nothing.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public void addSeries(XYSeries xySeries) {
        series.add(xySeries);
    }
}
