package com.mivorio.dev623845.app688155;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Automatically adjust column count for {@link GridLayoutManager}.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Holds the view only while attached to a window, so the manager never keeps a detached
     * RecyclerView alive; cleared again on detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef
            = new WeakReference<>(null);

    /**
     * Last count passed to setSpanCount, used as the minimum when the count is recomputed, so
     * repeated recomputation starts from the same base.
     */
    protected int requestedSpanCount;

    /**
     * Construct a new column grid layout manager.
     *
     * @param context Current context, will be used to access resources.
     *
     * @param minSpanCount minimum span (column) count.
     * This value determines the number of columns
     * when {@link android.app.Activity activity} is in
     * {@link android.content.res.Configuration#ORIENTATION_PORTRAIT}
     * mode.
     * In {@link android.content.res.Configuration#ORIENTATION_LANDSCAPE}
     * mode, number of columns might be automatically increased to
     * preserve the size of
     * the {@link android.support.v7.widget.RecyclerView.LayoutParams#WRAP_CONTENT wrapped content}
     * in {@link android.support.v7.widget.RecyclerView} recycler views.
     */
    public ColumnGridLayoutManager(Context context,
                                   int minSpanCount) {
        super(context, minSpanCount);
    }

    /**
     * Returns minSpanCount when there is no view, the view has no width yet, or the screen is in
     * portrait; otherwise widens the grid in landscape so columns keep close to their portrait
     * width.
     */
    protected final int computeSpanCount(int minSpanCount) {
        int spanCount;
        RecyclerView recyclerView = this.recyclerViewRef.get();

        if (recyclerView == null) {
            spanCount = minSpanCount;
        } else {
            int recyclerWidth = recyclerView.getWidth();

            // Width is zero before the first layout pass; a one-shot listener recomputes once the
            // real width is known.
            if (recyclerWidth == 0) {
                recyclerView
                        .getViewTreeObserver()
                        .addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
                spanCount = minSpanCount;
            } else {
                Context context = recyclerView.getContext();

                if (!ScreenUtils.isLandscape(context)) {

                    /**
                     * In portrait mode, we'll use as many columns as client wants.
                     */
                    spanCount = minSpanCount;
                } else {
                    int recyclerViewWidth = recyclerView.getWidth();
                    int screenWidth = ScreenUtils.getScreenWidth(context);

                    /**
                     * In landscape mode, we'll try to preserve
                     * the width of
                     * the {@link android.support.v7.widget.RecyclerView.LayoutParams#WRAP_CONTENT wrapped content}
                     * in {@link android.support.v7.widget.RecyclerView} recycler views
                     * which is usually measured in dp (density pixels)
                     */
                    int defaultColumnWidth = screenWidth / minSpanCount;

                    // Caps the search at minSpanCount through minSpanCount + 8 columns.
                    final int maxDiffCount = 9;
                    int bestDiff = Integer.MAX_VALUE;
                    spanCount = minSpanCount;

                    int prevDiff = Integer.MAX_VALUE;
                    for (int i = 0; i < maxDiffCount; ++i) {
                        int currentSpanCount = minSpanCount + i;
                        // Example: 1280 px view, target 360: 2 columns gives 280, 3 gives 66, 4
                        // gives 40, 5 gives 104, so 4 is chosen.
                        int diff = recyclerViewWidth / currentSpanCount - defaultColumnWidth;
                        diff = Math.abs(diff);
                        if (diff < bestDiff) {
                            spanCount = currentSpanCount;
                            bestDiff = diff;
                        } else if (diff > prevDiff) {
                            /**
                             * The first local minimum found.
                             * Let's stop iterations here.
                             */
                            return spanCount;
                        }
                        // A rise after the best so far ends the search, as the difference only
                        // grows with more columns past its minimum.
                        prevDiff = diff;
                    }
                }
            }
        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        // Recomputes from requestedSpanCount, not the current span count, so the result does not
        // compound on each attach.
        super.setSpanCount(computeSpanCount(this.requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        // Records the count a caller asks for; computeSpanCount's results are applied through
        // super.setSpanCount, so they never replace it.
        super.setSpanCount(spanCount);
        this.requestedSpanCount = spanCount;
    }

    /**
     * Layout listener responsible for adjusting number of columns
     * for proper layout after RecyclerView Layout.
     */
    protected final class SpanCountLayoutListener
            implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @SuppressWarnings("deprecation") // required for SDK <= 15
        public final void onGlobalLayout() {
            // The listener is removed before recomputing so it runs only once per zero-width
            // registration.
            // removeOnGlobalLayoutListener exists only from API 16; older SDKs need the deprecated
            // name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // The view now has a real width, so the landscape search can run instead of falling
            // back to the minimum.
            int spanCount = computeSpanCount(requestedSpanCount);
            ColumnGridLayoutManager.super.setSpanCount(spanCount);
        }
    }
}
