/*
 * Callback for a click on a list item, receiving the item's position and the view that was
 * clicked.
 */
package com.calvator.car.adapter;

import android.view.View;

public interface OnListItemClickListener {

    void onClickItem(int position, View view);
    
    
}
