// Replacement of library Matisse (com.zhihu.matisse, not served): the default engine: sets the picture straight on the ImageView.
package com.zhihu.matisse.engine.impl;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        imageView.setImageURI(uri);
    }
}
