/*
 * Matisse picker filter that rejects a GIF whose width is below minWidth, whose height is below
 * minHeight or whose byte size is above maxSize. It returns an error cause for a rejected GIF and
 * accepts any other.
 */
package com.calvator.car.ui.photo;

import android.content.Context;
import android.graphics.Point;

import com.calvator.car.R;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Item;

import com.zhihu.matisse.filter.Filter;

import com.zhihu.matisse.internal.entity.IncapableCause;

import java.util.HashSet;
import java.util.Set;

import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

public class GifSizeFilter extends Filter {

  private int minWidth;
  private int minHeight;
  private int maxSize;

  public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
    this.minWidth = minWidth;
    this.minHeight = minHeight;
    this.maxSize = maxSize;
  }

  @Override
  public Set<MimeType> constraintTypes() {
    // Limits this filter to GIF items.
    return new HashSet<MimeType>() {{
      add(MimeType.GIF);
    }};
  }

  @Override
  public IncapableCause filter(Context context, Item item) {
    // Items for which needFiltering returns false are accepted without checks.
    if (!needFiltering(context, item))
      return null;

    Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(),
        item.getContentUri());
    // Any one failing bound rejects the item; for example, a 300-pixel-wide GIF with minWidth 320
    // fails even if it is small. The message reports only minWidth and maxSize, the latter in
    // megabytes.
    if (size.x < minWidth || size.y < minHeight || item.size > maxSize) {
      return new IncapableCause(1, context.getString(R.string.error_gif,
          minWidth, PhotoMetadataUtils.getSizeInMB(maxSize) + ""));
    }

    return null;
  }
}
