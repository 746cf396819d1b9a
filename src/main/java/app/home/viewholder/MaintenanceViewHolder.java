/*
 * Finds the oil row's tag image, subtitle text and inner RecyclerView once, when the row is
 * created, and exposes them through getters so binding code does not search the view tree again.
 */
package app.home.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The home feed's engine-oil row: tag image, subtitle and the list of oils.
 */
public class MaintenanceViewHolder extends RecyclerView.ViewHolder {
    /**
     * All three are looked up once per row; if an id is missing from the layout, its field is
     * null.
     */
    private final SimpleDraweeView tagImage;
    private final TextView subtitleView;
    private final RecyclerView recyclerView;

    public MaintenanceViewHolder(View itemView) {
        super(itemView);
        tagImage = itemView.findViewById(R.id.iv_tag);
        subtitleView = itemView.findViewById(R.id.tv_subtitle);
        recyclerView = itemView.findViewById(R.id.recyclerView);
    }

    public SimpleDraweeView getTagImage() {
        return tagImage;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
