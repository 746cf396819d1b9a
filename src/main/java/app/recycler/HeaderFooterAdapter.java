/*
 * Places header views before and footer views after the content rows, all inside the data area
 * that LoadMoreAdapter counts, so its own load-more footer still comes last. Positions run headers
 * first, then content, then these footers; view types, holder creation and binding check which
 * band a position falls in and pass content positions to the abstract content methods after
 * subtracting the header count. Header and footer holders wrap the stored views directly, and
 * bindItem skips them.
 */
package app.recycler;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

import recycler.CommonViewHolder;

public abstract class HeaderFooterAdapter<T extends Serializable> extends ItemAdapter<T> {

    /**
     * Header types are 100000 plus the header's index and footer types 200000 plus its index;
     * since createDataViewHolder checks these maps first, a content type equal to one of those
     * keys would be built as that header or footer view.
     */
    private static final int HEADER_TYPE_BASE = 100000;
    private static final int FOOTER_TYPE_BASE = 200000;

    private SparseArrayCompat<View> headerViews;
    private SparseArrayCompat<View> footerViews;


    public HeaderFooterAdapter(Activity activity, RetryListener retryListener) {
        super(activity, retryListener);
        headerViews = new SparseArrayCompat<>();
        footerViews = new SparseArrayCompat<>();
    }

    private int getContentSize() {
        return getContentCount();
    }

    private boolean isFooterPosition(int position) {
        return position >= (getHeaderCount() + getContentSize());
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }


    public void addHeaderView(View view) {
        // With two headers already added the next one gets type 100002; no notify call is made
        // here.
        int viewType = headerViews.size() + HEADER_TYPE_BASE;
        headerViews.put(viewType, view);
    }

    @Override
    public int getDataCount() {
        return getHeaderCount() + getFooterCount() + getContentSize();
    }


    @Override
    public int getDataItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // Example: with 2 headers and 5 content rows, position 3 goes to content index 1, and
            // position 7 gives footer index 0, type 200000.
            int index = position - getHeaderCount() - getContentSize();
            return footerViews.keyAt(index);
        } else {
            return getContentItemViewType((position - getHeaderCount()));
        }
    }


    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        if (null != headerViews.get(viewType)) {
            RecyclerView.ViewHolder holder = CommonViewHolder.fromView(parent.getContext(), headerViews.get(viewType));
            // Each header or footer has only one view instance, so its holder is kept out of
            // recycling.
            holder.setIsRecyclable(false);
            return holder;
        } else if (null != footerViews.get(viewType)) {
            RecyclerView.ViewHolder holder = CommonViewHolder.fromView(parent.getContext(), footerViews.get(viewType));
            holder.setIsRecyclable(false);
            return holder;
        } else {
            return createContentViewHolder(parent, viewType);
        }
    }


    @Override
    public void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            return;
        } else if (isFooterPosition(position)) {
            return;
        }
        bindContentItem(holder, position - getHeaderCount());
    }

    public void addFooterView(View view) {
        int viewType = footerViews.size() + FOOTER_TYPE_BASE;
        footerViews.put(viewType, view);
    }

    public int getFooterCount(){
        return footerViews.size();
    }

    public int getHeaderCount(){
        return headerViews.size();
    }


    /**
     * Left empty because LoadMoreAdapter binds through the payload overload, which reaches
     * bindItem by way of ItemAdapter.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    public abstract void bindContentItem(RecyclerView.ViewHolder viewHolder, int i);

    public abstract int getContentItemViewType(int pos);

    public abstract int getContentCount();

    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);


}
