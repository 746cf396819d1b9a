// Replacement of library SuperAdapter (org.byteam.superadapter, not served): row click listener.
package org.byteam.superadapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int viewType, int position);
}
