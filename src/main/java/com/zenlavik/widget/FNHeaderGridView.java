/*
 * Wraps the caller's adapter so each header takes getNumColumns() cells ahead of the items. The
 * first cell of such a row is the header's FrameLayout, measured to the grid's inner width, and
 * the other cells are blank fillers. Later positions map to the wrapped adapter minus the header
 * cell count, and the wrapped adapter's change events pass through to the grid. setNumColumns
 * notifies again because that count follows the column count.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header views above the items, each taking a whole row. The header row's other
 * cells are empty views of its height, so item positions start after getNumColumns() per header.
 * Headers are added before the adapter is set.
 */
public class FNHeaderGridView extends GridView {
    private ArrayList<FrameLayout> headers = new ArrayList<FrameLayout>();
    private HeaderAdapter headerAdapter;

    public FNHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The grid would give this cell one column's width; forcing the grid's measured
                // width minus its side padding, EXACTLY, makes the header as wide as the whole
                // row.
                int width = FNHeaderGridView.this.getMeasuredWidth() - FNHeaderGridView.this.getPaddingLeft() - FNHeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        row.addView(view);
        headers.add(row);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        headerAdapter = headers.isEmpty() ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter != null ? headerAdapter : adapter);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Header cells are headers × columns, so a column change moves every item: with two
        // headers at 3 columns item 0 sits at position 6, at 4 columns at 8.
        if (headerAdapter != null)
            headerAdapter.notifyDataSetChanged();
    }

    private class HeaderAdapter extends BaseAdapter {
        final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        int headerCells() {
            // A column count below 1 is taken as 1, so the / and % in getView never divide by zero
            // or a negative count.
            return headers.size() * Math.max(1, getNumColumns());
        }

        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        public Object getItem(int position) {
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells use IGNORE_ITEM_VIEW_TYPE so the grid never recycles header rows or
            // fillers as convertViews for the wrapped adapter's items.
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerCells());
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells())
                return adapter.getView(position - headerCells(), convertView, parent);
            // Header index is position / columns and the column is position % columns; e.g. with 3
            // columns position 4 is header 1, column 1, so it gets a filler.
            FrameLayout row = headers.get(position / Math.max(1, getNumColumns()));
            if (position % Math.max(1, getNumColumns()) == 0)
                return row;
            View filler = new View(getContext());
            // The filler takes the header's last laid-out height, 0 before its first layout.
            filler.setMinimumHeight(row.getHeight());
            return filler;
        }
    }
}
