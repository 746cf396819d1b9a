/*
 * Base holder for list rows. It keeps the row's context and adds view lookup, activity launch with
 * extras, and a show/hide toggle that also collapses the row's size. The visible field records the
 * last state applied by setItemVisible, so a repeated call with the same value does nothing.
 */
package recycler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * item基类
 *
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public Context context;

    public boolean visible = true;

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    /**
     * The row must have been inflated with an Activity context, otherwise this cast fails.
     */
    public Activity getActivity() {
        return (Activity) context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewIn(View parent, int id) {
        if (parent == null) {
            return null;
        }
        return (T) parent.findViewById(id);
    }

    /**
     * Integer and Boolean values keep their type; anything else, null included, is stored as its
     * string form, so {count=3, vip=true, name=null} gives extras 3, true and "null".
     */
    public void jumpTo(Map<String, Object> params, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value instanceof Integer) {
                    intent.putExtra(key, ((Integer) value).intValue());
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, ((Boolean) value).booleanValue());
                } else {
                    intent.putExtra(key, value + "");
                }
            }
        }
        getActivity().startActivity(intent);
    }


    /**
     * 设置View是否显示
     */
    public void setItemVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }

        final ViewGroup.LayoutParams param = itemView.getLayoutParams();
        // Without layout params nothing changes, not even visible, so a later call tries again.
        if (param != null) {
            if (visible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 或者填写一个固定的高度（dip）
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                // GONE together with a 0 by 0 size leaves no gap where the row sits.
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }

            this.visible = visible;
            itemView.setLayoutParams(param);
        }
    }
}
