package com.calvator.car.ui.photo;

import android.content.Context;
import android.graphics.Point;

import com.calvator.car.R;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Item;

import ge.a_2;

import he.b;

import java.util.HashSet;
import java.util.Set;

import oe.d_2;

/**
 * Rejects GIFs narrower than minWidth, shorter than minHeight or with an item size above maxSize;
 * returning null accepts the item.
 */
public class GifSizeFilter extends a_2 {

  private int minWidth;
  private int minHeight;
  private int maxSize;

  public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
    this.minWidth = minWidth;
    this.minHeight = minHeight;
    this.maxSize = maxSize;
  }

  @Override
  public Set<MimeType> a() {
    return new HashSet<MimeType>() {{
      add(MimeType.GIF);
    }};
  }

  @Override
  public b b(Context context, Item item) {
    // Items for which c returns false are accepted without checks.
    if (!c(context, item))
      return null;

    Point size = d_2.a(context.getContentResolver(),
        item.getContentUri());
    if (size.x < minWidth || size.y < minHeight || item.size > maxSize) {
      // The message shows only minWidth and the formatted maxSize.
      return new b(1, context.getString(R.string.error_gif,
          minWidth, d_2.e(maxSize) + ""));
    }

    return null;
  }
}
