// Replacement of library SuperAdapter (org.byteam.superadapter, not served): row types of a multi-layout adapter.
package org.byteam.superadapter;

public interface IMulItemViewType<T> {
    int getViewTypeCount();

    int getItemViewType(int position, T t);

    int getLayoutId(int viewType);
}
