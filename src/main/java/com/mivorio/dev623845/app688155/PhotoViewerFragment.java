/*
 * One pager page. newInstance packs the asset path, title, caption and caption visibility into the
 * fragment's arguments, and onCreateView reads them back to fill the layout and have Glide load
 * the bundled photo. setCaptionVisible writes the new state into those arguments before touching
 * any view, so a page whose view is not built yet, or is built again, starts in the last chosen
 * state.
 */
package com.mivorio.dev623845.app688155;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the detail screen: a bundled photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        titleView = (TextView) view.findViewById(R.id.title);
        captionView = (TextView) view.findViewById(R.id.caption);
        titleView.setText(args.getString(ARG_TITLE));
        captionView.setText(args.getString(ARG_CAPTION));
        // No fade on first build: the stored state is applied at once.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
        // The activity offers wallpaper and share for the shown photo on a long press.
        getActivity().registerForContextMenu(photo);
        Glide.with(this).load("file:///android_asset/" + args.getString(ARG_PATH)).into(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when {@code animate}.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // The arguments Bundle is kept with the fragment's saved state, which is how the choice
        // outlives view and activity recreation.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        // Views are null until onCreateView runs; the flag stored above is applied then.
        if (titleView == null) {
            return;
        }
        for (View view : new View[]{titleView, captionView}) {
            if (animate) {
                // Fades from alpha 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms.
                AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
                fade.setDuration(300);
                view.startAnimation(fade);
            }
            // INVISIBLE rather than GONE keeps the space, so the photo does not shift when
            // captions hide.
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
