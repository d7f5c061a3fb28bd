/*
 * RecyclerView that drops its adapter each time it is detached from the window.
 */
package com.mivorio.dev623845.app688155;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * This RecyclerView detaches itself from its adapter
 * on detached from window callback.
 */
public class DetachingRecyclerView
        extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true removes and recycles the views currently shown along with the old adapter.
        swapAdapter(null, true);
    }
}
