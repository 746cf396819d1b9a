/*
 * Generic RecyclerView adapter base that holds the item list, inflater, context and an optional
 * click listener for subclasses. Binding and holder creation do nothing here, so each subclass
 * overrides both.
 */
package app.photoselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.listener.ItemClickListener;

public class BaseListAdapter<T,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public ItemClickListener listener;
    public List<T> items;
    public LayoutInflater inflater;
    public Context context;

    public BaseListAdapter(Context context,  List<T> items){
        this.context=context;
        this.items = items;
        this.inflater=LayoutInflater.from(context);
    }

    public void setOnItemClickListener(ItemClickListener listener ){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No holder is created here; subclasses return their own.
        return null;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items==null?0:items.size();
    }
}
