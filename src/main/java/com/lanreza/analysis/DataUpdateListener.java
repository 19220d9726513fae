package com.lanreza.analysis;

/**
 * Receives a result after its data has changed.
 */
public interface DataUpdateListener {
    /**
     * called on data changed in an analysis result
     * @param partialResult result whose data changed
     */
    public void onDataInAnalysisResultChanged(AnalysisResult partialResult);
}
