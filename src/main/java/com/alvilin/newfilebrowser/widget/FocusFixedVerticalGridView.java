/*
 * Leanback vertical grid that adjusts focus movement at its edges. Most positions use the default
 * search, and when focus would stay on the same item in the first mNumColumns positions the search
 * passes to the parent so focus can leave the grid. The last mNumColumns positions use FocusFinder
 * inside the grid, and when that finds nothing, moving right or down focuses another item
 * directly.
 */
package com.alvilin.newfilebrowser.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

public class FocusFixedVerticalGridView extends VerticalGridView {

    /**
     * Mirrors the value given to setNumColumns; the position arithmetic below depends on it.
     */
    private int mNumColumns = 1;

    public FocusFixedVerticalGridView(Context context) {
        super(context);
    }

    public FocusFixedVerticalGridView(Context context,
                                      AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusFixedVerticalGridView(Context context,
                                      AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View focusSearch(int direction) {
        // Searches from the grid as a whole in the parent, not from any child.
        return getParent().focusSearch(this, direction);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumColumns = numColumns;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        int index = getChildAdapterPosition(focused);
        int totalCount = getAdapter().getItemCount();
        // With 10 items in 4 columns, positions 0 to 5 take this default path and 6 to 9 take the
        // custom one; an unbound view yields -1 and also goes default.
        if (index < totalCount - mNumColumns || index >= totalCount) {
            View result = super.focusSearch(focused, direction);
            if (focused.equals(result) && index < mNumColumns) {
                result = getParent().focusSearch(this, direction);
            }
            return result;
        }

        // Null here means no neighbour in that direction inside this grid.
        View result = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        if (null == result) {
            if (View.FOCUS_RIGHT == direction) {
                // Skipped in the last column. Otherwise focus goes one row up and one column
                // right: with 4 columns, index 9 goes to 6.
                if ((index + 1) % mNumColumns != 0) {
                    index = index - mNumColumns + 1;
                    if (index < 0) {
                        return result;
                    }

                    ViewHolder holder = findViewHolderForAdapterPosition(index);
                    // A null holder means that position is not laid out, so no focus change is
                    // tried.
                    if (null == holder) {
                        return result;
                    }

                    View view = holder.itemView;
                    if (view != null) {
                        view.requestFocus();
                    }
                }
            } else if (View.FOCUS_DOWN == direction) {
                // Counts full rows: 10 items in 4 columns gives 2, so only positions below 8 can
                // jump down.
                int columnNbr = totalCount / mNumColumns;
                if (index < columnNbr * mNumColumns) {
                    // Equal rows mean the item already sits in the bottom row, as with 8 items in
                    // 4 columns, so down does nothing.
                    if (index / mNumColumns == (totalCount - 1) / mNumColumns) {
                    } else {
                        // Otherwise down from 6 or 7 with 10 items lands on the last item, 9.
                        ViewHolder holder = findViewHolderForAdapterPosition(totalCount - 1);
                        if (null != holder) {
                            View view = holder.itemView;
                            if (view != null) {
                                view.requestFocus();
                            }
                        }
                    }
                }
            }
        }

        // Still null after a direct requestFocus above, so the framework moves nothing further.
        return result;

    }
}
