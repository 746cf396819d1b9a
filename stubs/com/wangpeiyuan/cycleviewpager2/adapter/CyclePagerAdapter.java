// Replacement of library CycleViewPager2 (com.wangpeiyuan.cycleviewpager2, not served): an adapter whose pages repeat without end; subclasses bind the real pages.
package com.wangpeiyuan.cycleviewpager2.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CyclePagerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /** Pages on either side of the start, so the user can go round in both directions. */
    public static final int LOOPS = 1000;

    public abstract int getRealItemCount();

    public abstract void onBindRealViewHolder(@NonNull VH holder, int position);

    @Override
    public final int getItemCount() {
        int real = getRealItemCount();
        return real > 1 ? real * LOOPS * 2 : real;
    }

    public int getRealPosition(int position) {
        int real = getRealItemCount();
        return real == 0 ? 0 : position % real;
    }

    public int getStartPosition() {
        int real = getRealItemCount();
        return real > 1 ? real * LOOPS : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        onBindRealViewHolder(holder, getRealPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return getRealItemViewType(getRealPosition(position));
    }

    public int getRealItemViewType(int position) {
        return 0;
    }
}
