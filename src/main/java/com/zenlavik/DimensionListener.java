package com.zenlavik;

/**
 * Receives the selectable and selected item counts together in one call.
 */
public interface DimensionListener {
    void onSelectionChanged(int selectableCount, int selectedCount);
}
