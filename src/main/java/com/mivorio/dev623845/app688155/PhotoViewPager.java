package com.mivorio.dev623845.app688155;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The detail screen's pager; currentPhotoView is the zoomed view of the shown page, if any.
 */
public class PhotoViewPager extends ViewPager {

    View currentPhotoView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
