package com.calvator.car.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that sits inside a scrolling page (a list header, a scroll view): it does not
 * scroll by itself. Rows are laid out one under another, or in a grid of {@link #setColumns(int)}.
 */
public class NoRecyclerView extends RecyclerView {

    public NoRecyclerView(Context context) {
        this(context, null);
    }

    public NoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setColumns(int columns) {
        setLayoutManager(new GridLayoutManager(getContext(), columns));
    }

    public void setupAdapter(Adapter adapter) {
        setAdapter(adapter);
    }
}
