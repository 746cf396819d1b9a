/*
 * Base class for list-row holders: it keeps the row view and an optional click listener, looks up
 * child views with a type inferred at the call site, and passes on clicks.
 */
package com.calvator.car.adapter;

import android.view.View;

import com.calvator.car.util.ClickUtils;

public abstract class ViewHolder<T> implements ClickUtils.NoFastClickListener {
    private View view;
    private ClickUtils.NoFastClickListener listener;
    public abstract void setValue(int position,T object);
    
    public ViewHolder(View view,ClickUtils.NoFastClickListener listener){
        // A null view is rejected up front because findView depends on it.
        if(view==null){
            throw new IllegalArgumentException("view can not be null");
        }
        this.view = view;
        this.listener = listener;
    }
    /**
     * This T shadows the class parameter. The cast is unchecked, so a wrong view type fails with
     * ClassCastException at the caller's assignment.
     */
    protected <T extends View> T findView(int id){
        if(view==null){
            throw new IllegalArgumentException("view can not be null");
        }
        return (T) view.findViewById(id);
    }
    
    /** 将点击事件转交给构造时传入的监听器 */
    public void onNoFastClick(View v){
        // With no listener, clicks are dropped.
        if(listener!=null){
            listener.onNoFastClick(v);
        }
        
    };

}
