/*
 * Wraps a RecyclerView item view and caches its child views by resource id, so getView runs
 * findViewById only on the first lookup of each id.
 */
package app.recycler;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int resId) {
        View view = views.get(resId);
        // A null result is stored too, but get then returns null again, so an id missing from the
        // layout is searched on every call.
        if (null == view) {
            view = itemView.findViewById(resId);
            views.put(resId, view);
        }
        return (T) view;
    }
}
