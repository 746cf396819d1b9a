// Replacement of library SuperAdapter (org.byteam.superadapter, not served): a row holder that finds and fills its views.
package org.byteam.superadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SuperViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }

    public <T extends View> T findViewById(int id) {
        return getView(id);
    }

    public <T extends View> T findView(int id) {
        return getView(id);
    }

    public View getItemView() {
        return itemView;
    }

    public SuperViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public SuperViewHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    public SuperViewHolder setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public SuperViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    public SuperViewHolder setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }

    public SuperViewHolder setBackgroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
        return this;
    }

    public SuperViewHolder setBackgroundResource(int id, int resId) {
        getView(id).setBackgroundResource(resId);
        return this;
    }

    public SuperViewHolder setAlpha(int id, float alpha) {
        getView(id).setAlpha(alpha);
        return this;
    }

    public SuperViewHolder setTag(int id, Object tag) {
        getView(id).setTag(tag);
        return this;
    }
}
