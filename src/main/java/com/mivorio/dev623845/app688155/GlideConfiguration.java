package com.mivorio.dev623845.app688155;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder) {
        // Images decode as ARGB_8888, giving full colour and alpha at four bytes a pixel.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
