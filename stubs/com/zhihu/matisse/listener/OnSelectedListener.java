// Replacement of library Matisse (com.zhihu.matisse, not served): told of the chosen pictures.
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
