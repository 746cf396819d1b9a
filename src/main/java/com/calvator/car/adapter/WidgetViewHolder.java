/*
 * Holds the views of one widget row and passes debounced taps on its root view to a
 * WidgetHolderClickListener, which WidgetAdapter supplies. The constructor finds the views, stores
 * the listener and attaches the click handler through ClickUtils, so everything is in place before
 * any click can arrive.
 */
package com.calvator.car.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.util.ClickUtils;

public class WidgetViewHolder extends RecyclerView.ViewHolder implements ClickUtils.NoFastClickListener
{
    public ImageView mIcon;
    public ImageView mImgLabel;
    public TextView mName;
    public TextView mTextLabel;
    private WidgetHolderClickListener mListener;

    public interface WidgetHolderClickListener
    {
        void onWidgetItemClick(WidgetViewHolder vh, int position);
    }

    @Override
    public void onNoFastClick(View v)
    {
        switch (v.getId())
        {
            case R.id.root:
                // getAdapterPosition can return NO_POSITION here, so the listener has to check for
                // it.
                if (mListener != null)
                    mListener.onWidgetItemClick(this, getAdapterPosition());
                break;
            default:
                break;
        }
    }

    public WidgetViewHolder(View itemView, WidgetHolderClickListener lis)
    {
        super(itemView);
        mIcon = (ImageView) itemView.findViewById(R.id.icon);
        mImgLabel = (ImageView) itemView.findViewById(R.id.img_label);
        mName = (TextView) itemView.findViewById(R.id.name);
        mTextLabel = (TextView) itemView.findViewById(R.id.text_label);
        mListener = lis;

        ClickUtils.setNoFastClickListener(itemView.findViewById(R.id.root), this);
    }
}
