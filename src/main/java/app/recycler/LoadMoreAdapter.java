/*
 * Adds a load-more footer row after the data rows a subclass supplies. While the footer is
 * visible, getItemCount and getItemViewType reserve the last position and type 9999 for it, and
 * onCreateViewHolder and the payload bind send that position to FooterViewHolder and every other
 * one to the abstract data methods. setLoadState records the load state, picks the matching footer
 * text from string resources and refreshes only the footer row. The data list is kept here, but
 * the row count comes from getDataCount.
 */
package app.recycler;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import recycler.FooterViewHolder;

public abstract class LoadMoreAdapter<T extends Serializable> extends RecyclerView.Adapter {
    public static final int TYPE_FOOTER = 9999;

    @IntDef({LoadState.STATE_NO_DATA, LoadState.STATE_ERROR, LoadState.STATE_LOADING_MORE, LoadState.STATE_CLICK_TO_LOAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadState {
        int STATE_CLICK_TO_LOAD = 17;
        int STATE_LOADING_MORE = 34;
        int STATE_NO_DATA = 51;
        int STATE_ERROR = 68;
    }

    public int loadState = LoadState.STATE_CLICK_TO_LOAD;
    public String footerText;
    public Activity activity;
    public RetryListener retryListener;
    private int spanHint;
    public List<T> data;

    private boolean autoLoadEnabled = true;
    private boolean footerVisible = true;
    private boolean loadMoreEnabled = true;
    /**
     * Set once load-more is turned off and never cleared in this class; while set, setLoadState
     * turns load-more back on, and turns it off again for STATE_NO_DATA.
     */
    private boolean stateDirty = false;

    /**
     * When true, the next loadData clears the list before appending; loadData and setData both
     * reset it.
     */
    private boolean replaceOnNextLoad = false;


    public LoadMoreAdapter(Activity activity,RetryListener retryListener) {
        this.activity = activity;
        this.retryListener = retryListener;
        footerText = activity.getResources().getString(R.string.load_click);
        data = new ArrayList<>();
    }

    public void addItem(T item){
        if(data != null){
            data.add(item);
        }
    }

    public void clear() {
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Example: with data [x], setReplaceOnNextLoad(true) then loadData([a, b]) gives [a, b], and a
     * further loadData([c]) gives [a, b, c]. A null list changes nothing and leaves the flag set.
     */
    public void loadData(List<T> dataList) {
        if (dataList != null) {
            if (replaceOnNextLoad) {
                data.clear();
                replaceOnNextLoad = false;
            }
            data.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Like addItem and clearData, this changes the list without any notify call.
     */
    public void appendData(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
    }

    public void clearData(){
        if(data != null){
            data.clear();
        }
    }

    public void setReplaceOnNextLoad(boolean replace) {
        this.replaceOnNextLoad = replace;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (footerVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: getDataCount of 3 with the footer visible gives 4 rows, so position 3 is the
        // footer; with it hidden, every position goes to getDataItemViewType.
        if (position == getItemCount() - 1 && footerVisible) {
            return TYPE_FOOTER;
        } else {
            int dataType = getDataItemViewType(position);
            // A subclass type of 9999 would be created as a footer in onCreateViewHolder, so it is
            // rejected here with an exception.
            if (dataType == TYPE_FOOTER) {
                throw new RuntimeException("该 itemType 已经存在值为 " + TYPE_FOOTER + " 的情况，不能再返回" + TYPE_FOOTER);
            }
            return dataType;
        }
    }


    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if(position >= data.size() || position < 0){
            return null;
        }
        return data.get(position);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if(enabled != this.loadMoreEnabled) {
            this.loadMoreEnabled = enabled;
            if(!enabled){
                stateDirty = true;
            }
        }
    }

    public void setItem(int position, T item){
        data.set(position,item);
        this.notifyItemChanged(position);
    }

    public void setFooterVisible(boolean visible){
        if(visible != this.footerVisible){
            this.footerVisible = visible;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Empty because RecyclerView calls the payload overload below, whose default would otherwise
     * forward here; all binding happens there.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // The second bindFooter argument is true when load-more is off, or when the footer is the
        // only row and no load is running.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindFooter(LoadMoreAdapter.this,
                    !loadMoreEnabled
                        || (loadState != LoadState.STATE_LOADING_MORE && getItemCount() == 1),
                    retryListener, loadState, footerText);
        } else {
            bindDataViewHolder(holder, position, payloads);
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(parent);
        } else {
            return createDataViewHolder(parent, viewType);
        }
    }


    public void setLoadState(int loadState) {
        // While the footer is hidden the call is dropped, so loadState keeps its old value when
        // the footer shows again.
        if(!footerVisible) return;
        // Once no more data is reported, a loading-more request is ignored, so the footer keeps
        // the no-data text until some other state is set first.
        if(this.loadState == LoadState.STATE_NO_DATA && loadState == LoadState.STATE_LOADING_MORE){
            return;
        }
        if (stateDirty) {
            setLoadMoreEnabled(true);
        }
        this.loadState = loadState;
        switch (loadState) {
            case LoadState.STATE_ERROR:
                footerText = activity.getResources().getString(R.string.load_error);
                break;
            case LoadState.STATE_NO_DATA:
                footerText = activity.getResources().getString(R.string.load_nodata);
                if (stateDirty) {
                    setLoadMoreEnabled(false);
                }
                break;
            case LoadState.STATE_LOADING_MORE:
                footerText = activity.getResources().getString(R.string.load_more);
                break;
            case LoadState.STATE_CLICK_TO_LOAD:
                footerText = activity.getResources().getString(R.string.load_click);
                break;

        }
        // Refreshes only the last row, which is the footer.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * A non-null list is kept by reference and null empties the current list; a pending replace
     * flag is dropped, since the list is already replaced.
     */
    public void setData(List<T> data) {
        if (data != null) {
            this.data = data;
        } else {
            this.data.clear();
        }
        if (replaceOnNextLoad) {
            replaceOnNextLoad = false;
        }
        notifyDataSetChanged();
    }


    public abstract int getDataItemViewType(int position);

    public abstract int getDataCount();


    public abstract void bindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads);

    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType);


    public interface RetryListener {
        void onRetry();
    }
}
