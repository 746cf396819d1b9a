/*
 * Base RecyclerView adapter that keeps a list of items and hands item count, view types, holder
 * creation and binding to four abstract methods a subclass fills in. The list is only stored and
 * changed here; the count RecyclerView sees comes from getDataCount, so a subclass has to keep the
 * two in step. The changing methods differ in whether they notify the view: addItems, clear,
 * setItem and setData do, clearItems does not.
 */
package app.recycler;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicAdapter<T> extends RecyclerView.Adapter {

    public Activity activity;
    public LayoutInflater inflater;
    public List<T> items;

    public BasicAdapter(Activity activity) {
        this.activity = activity;
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.activity);
    }

    public void addItems(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (this.items != null) {
            this.items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list without notifying RecyclerView, so the view keeps showing the old rows
     * until some notify call follows.
     */
    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
    }


    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getDataItemViewType(position);
    }



    public void setItem(int position, T item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * A non-null list is kept by reference rather than copied, so later changes to the caller's
     * list show up here; null empties the current list instead.
     */
    public void setData(List<T> data) {
        if (data != null) {
            this.items = data;
        } else {
            this.items.clear();
        }
        notifyDataSetChanged();
    }


    public abstract int getDataItemViewType(int position);

    public abstract int getDataCount();



    public abstract void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);


    public interface RefreshListener {
        void onRefresh();
    }
}
