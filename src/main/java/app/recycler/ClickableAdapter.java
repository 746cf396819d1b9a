/*
 * Adapter for a single item layout that turns item-view clicks into position callbacks. Each view
 * made in onCreateViewHolder gets this adapter as its click listener, onBindViewHolder stores the
 * bound position in the view's tag, and onClick reads that tag back and forwards it to the
 * registered OnItemClickListener. The item list is kept by reference and its size is the item
 * count.
 */
package app.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ClickableAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {
    private List<T> items;
    private Context context;
    public int layoutId;
    private OnItemClickListener loadMoreAdapter;


    public ClickableAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The tag carries the position of the most recent bind, and that is the value onClick
        // reports.
        holder.itemView.setTag(position);
        bindItem(holder, items.get(position),position);
    }

    public abstract void bindItem(BaseViewHolder holder, T item,int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        view.setOnClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Only views inflated after this call use the new layout.
     */
    public void setLayoutId(int resId){
        this.layoutId = resId;
    }

    public void setLoadMoreAdapter(OnItemClickListener loadMoreAdapter) {
        this.loadMoreAdapter = loadMoreAdapter;
    }

    public List<T> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (null != loadMoreAdapter) {
            loadMoreAdapter.onItemClick(this, v, (Integer) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }
}
