package app.list;

import android.view.View;

/**
 * Holds the views of one list row; the adapter keeps it as the row's tag and binds each item.
 */
public abstract class ItemViewHolder<T> {

    public final View itemView;

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public abstract void bind(int position, T item);
}
