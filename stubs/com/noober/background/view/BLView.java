// Replacement of library BackgroundLibrary (com.noober.background, not served): a plain view whose background the code sets
// (through DrawableCreator); the library's bl_* layout attributes are not used by this app's layouts.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

public class BLView extends android.view.View {
    public BLView(Context context) {
        super(context);
    }

    public BLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
