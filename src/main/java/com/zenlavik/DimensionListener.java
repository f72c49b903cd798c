package com.zenlavik;

/**
 * Receives a new width and height together in one call.
 */
public interface DimensionListener {
    void onDimensionChanged(int width, int height);
}
