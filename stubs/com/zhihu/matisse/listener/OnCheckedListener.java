// Replacement of library Matisse (com.zhihu.matisse, not served): told when "original" is ticked.
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
