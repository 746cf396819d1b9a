// Replacement of library SuperAdapter (org.byteam.superadapter, not served): one adapter for RecyclerView and
// AbsListView that inflates each row's layout, binds it through onBind and keeps optional header and footer views.
package org.byteam.superadapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> implements ListAdapter {
    private static final int TYPE_HEADER = -0x100;
    private static final int TYPE_FOOTER = -0x101;

    protected Context mContext;
    protected List<T> mData;
    protected List<T> mDatas;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected IMulItemViewType<T> mMulItemViewType;
    private View headerView;
    private View footerView;
    private OnItemClickListener onItemClickListener;
    private final DataSetObservable listObservable = new DataSetObservable();

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        this(context, items, layoutResId, null);
    }

    public SuperAdapter(Context context, List<T> items, IMulItemViewType<T> mulItemViewType) {
        this(context, items, 0, mulItemViewType);
    }

    private SuperAdapter(Context context, List<T> items, int layoutResId, IMulItemViewType<T> mulItemViewType) {
        mContext = context;
        mData = items == null ? new ArrayList<T>() : items;
        mDatas = mData;
        mLayoutInflater = LayoutInflater.from(context);
        mLayoutResId = layoutResId;
        mMulItemViewType = mulItemViewType;
        // ListView/GridView hosts hear every RecyclerView notification too
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                listObservable.notifyChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                listObservable.notifyChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                listObservable.notifyChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                listObservable.notifyChanged();
            }
        });
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return mData;
    }

    public List<T> getList() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    // ---- data ----
    public void add(T item) {
        mData.add(item);
        notifyDataSetHasChanged();
    }

    public void addAll(List<T> items) {
        if (items != null) mData.addAll(items);
        notifyDataSetHasChanged();
    }

    public void replaceAll(List<T> items) {
        if (mData == items) {
            notifyDataSetHasChanged();
            return;
        }
        mData.clear();
        if (items != null) mData.addAll(items);
        notifyDataSetHasChanged();
    }

    public void setData(List<T> items) {
        replaceAll(items);
    }

    public void remove(int index) {
        mData.remove(index);
        notifyDataSetHasChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetHasChanged();
    }

    public void notifyDataSetHasChanged() {
        notifyDataSetChanged();
    }

    // ---- header / footer ----
    public boolean hasHeaderView() {
        return headerView != null;
    }

    public boolean hasFooterView() {
        return footerView != null;
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public boolean removeHeaderView() {
        boolean had = headerView != null;
        headerView = null;
        notifyDataSetChanged();
        return had;
    }

    public void addFooterView(View footer) {
        footerView = footer;
        notifyDataSetChanged();
    }

    public boolean removeFooterView() {
        boolean had = footerView != null;
        footerView = null;
        notifyDataSetChanged();
        return had;
    }

    private int headerCount() {
        return headerView != null ? 1 : 0;
    }

    // ---- RecyclerView ----
    @Override
    public int getItemCount() {
        return mData.size() + headerCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) return TYPE_HEADER;
        if (footerView != null && position == getItemCount() - 1) return TYPE_FOOTER;
        int index = position - headerCount();
        return mMulItemViewType != null ? mMulItemViewType.getItemViewType(index, mData.get(index)) : 0;
    }

    private int layoutOf(int viewType) {
        return mMulItemViewType != null ? mMulItemViewType.getLayoutId(viewType) : mLayoutResId;
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new SuperViewHolder(detach(headerView));
        if (viewType == TYPE_FOOTER) return new SuperViewHolder(detach(footerView));
        final SuperViewHolder holder = new SuperViewHolder(mLayoutInflater.inflate(layoutOf(viewType), parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition() - headerCount();
            if (onItemClickListener != null && position >= 0 && position < mData.size()) {
                onItemClickListener.onItemClick(v, holder.getItemViewType(), position);
            }
        });
        return holder;
    }

    private static View detach(View v) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        return v;
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_HEADER || type == TYPE_FOOTER) return;
        int index = position - headerCount();
        onBind(holder, type, index, mData.get(index));
    }

    // ---- ListView / GridView ----
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mMulItemViewType != null ? Math.max(1, mMulItemViewType.getViewTypeCount()) : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = mMulItemViewType != null ? mMulItemViewType.getItemViewType(position, mData.get(position)) : 0;
        SuperViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof SuperViewHolder)) {
            convertView = mLayoutInflater.inflate(layoutOf(type), parent, false);
            holder = new SuperViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SuperViewHolder) convertView.getTag();
        }
        onBind(holder, type, position, mData.get(position));
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return mData.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        listObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        listObservable.unregisterObserver(observer);
    }
}
