package com.mivorio.dev623845.app688155;

/**
 * Receives taps on a photo by its adapter position.
 */
public interface PhotoClickListener {
    void onPhotoClick(int position);
}
