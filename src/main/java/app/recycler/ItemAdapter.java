/*
 * Connects LoadMoreAdapter's payload-aware binding to a simpler bindItem(holder, position) for
 * subclasses, dropping the payload list so every bind, partial or full, rebinds the whole item.
 */
package app.recycler;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.List;

public abstract class ItemAdapter<T extends Serializable> extends LoadMoreAdapter<T>  {

    public ItemAdapter(Activity activity, LoadMoreAdapter.RetryListener retryListener) {
        super(activity, retryListener);
    }

    @Override
    public void bindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindItem(holder, position);
    }


    public abstract void bindItem(@NonNull RecyclerView.ViewHolder holder, int position);
}
