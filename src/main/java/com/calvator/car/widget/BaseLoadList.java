/*
 * A BaseAdapter that fills itself. Its constructor posts load() to the activity's decor view, and
 * load() runs executeFirst on a background AsyncTask. On success the results replace items and the
 * list is told to refresh. getView inflates each new row, builds its holder map once and stores it
 * in the view's tag, and reuses that map whenever a row view is recycled.
 */
package com.calvator.car.widget;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A list adapter that loads its rows itself: once made, it runs {@link #executeFirst()} off the
 * main thread (between showLoading(true) and showLoading(false)), then shows the rows, each from
 * {@link #getLayoutId(int)} with its views kept by {@link #getHolder(View)} and filled by
 * {@link #initItem}.
 */
public abstract class BaseLoadList<T> extends BaseAdapter {

    protected final Activity context;
    private final List<T> items = new ArrayList<>();

    public BaseLoadList(Activity context) {
        this.context = context;
        // Posting delays the first load until after construction, including any subclass
        // constructor, and runs it on the main thread.
        context.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    public abstract void initItem(T item, Map<String, Object> holder);

    public abstract Map<String, Object> getHolder(View v);

    /** The rows, loaded off the main thread. */
    public abstract List<T> executeFirst() throws Exception;

    public abstract int getLayoutId(int position);

    public abstract void showLoading(boolean isShowDialog);

    /** Loads the rows again. */
    public void load() {
        showLoading(true);
        new AsyncTask<Void, Void, List<T>>() {
            // Each task has its own error field, so a failure is seen only by that load.
            private Exception error;

            @Override
            protected List<T> doInBackground(Void... params) {
                try {
                    return executeFirst();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure, onPostExecute leaves the old rows in place but still calls
                    // showLoading(false).
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<T> result) {
                if (error == null) {
                    items.clear();
                    // A successful load that returns null empties the list.
                    if (result != null) {
                        items.addAll(result);
                    }
                    notifyDataSetChanged();
                }
                showLoading(false);
            }
        }.execute();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row's position.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, Object> holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(position), parent, false);
            holder = getHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view brings back the holder made when it was inflated.
            holder = (Map<String, Object>) convertView.getTag();
        }
        initItem(items.get(position), holder);
        return convertView;
    }
}
