/*
 * Shows a grid of local photos with numbered multi-selection or single selection, using a selected
 * list taken from PhotoSelectManager. Each bound bean records its adapter position, so renumbering
 * after a removal can refresh the affected cells. A badge tap toggles selection within maxCount
 * and tells the listener. A card tap reports the item, and in single-choice mode it first adds the
 * item to the selection.
 */
package app.photoselect;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;

import java.util.List;

import app.util.FrescoImageLoader;
import app.manager.PhotoSelectManager;

public class PhotoGridAdapter extends BaseListAdapter<ImageFolderBean, RecyclerView.ViewHolder> {

    //判断是否单选
    private boolean singleChoice = false;
    /**
     * Selection in pick order; each bean's selectPosition is its 1-based place in this list.
     */
    private List<ImageFolderBean> selected;
    /**
     * Upper limit on the size of the selected list in multi-selection.
     */
    private int maxCount;

    public List<ImageFolderBean> getSelectedList() {
        return selected;
    }

    public PhotoGridAdapter(Context context, List<ImageFolderBean> items, boolean singleChoice, int maxCount) {
        super(context, items);
        this.singleChoice = singleChoice;
        this.maxCount = maxCount;
        selected= PhotoSelectManager.getInstance().getSelected();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        GridHolder gridHolder = (GridHolder) holder;
        ImageFolderBean imageFolderBean = items.get(position);
        // renumberSelections uses this stored position to refresh the cell without searching.
        imageFolderBean.position = gridHolder.getAdapterPosition();
        loadImage(gridHolder.photoView, imageFolderBean);
        updateSelectState(gridHolder, imageFolderBean);
        bindSelectClick(gridHolder.selectBadge,imageFolderBean,gridHolder.getAdapterPosition());
        setItemClickListener(gridHolder.cardView, gridHolder.getAdapterPosition());
    }

    /**
     * The position is fixed at bind time. With no listener set, the tap does nothing, including in
     * single-choice mode.
     */
    private void setItemClickListener(View topView,final int position) {
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (singleChoice) {
                        getSelected(PhotoGridAdapter.this).add(items.get(position));
                    }
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    private void updateSelectState(final GridHolder holder, ImageFolderBean imageFolderBean) {
        // In single-choice mode the badge is always invisible and the overlay is left unchanged.
        if(singleChoice){
            holder.selectText.setVisibility(View.INVISIBLE);
            return;
        }
        // A selected cell shows its number and the foreground overlay; an unselected one shows an
        // empty, disabled badge.
        if (selected.contains(imageFolderBean)) {
            holder.selectText.setEnabled(true);
            holder.selectText.setText(String.valueOf(imageFolderBean.selectPosition));
            holder.foregroundView.setVisibility(View.VISIBLE);
        } else {
            holder.selectText.setEnabled(false);
            holder.selectText.setText("");
            holder.foregroundView.setVisibility(View.GONE);
        }
    }

    private void loadImage(SimpleDraweeView topView, ImageFolderBean imageFolderBean) {
        if (!TextUtils.isEmpty(imageFolderBean.path)) {
            FrescoImageLoader.showUrlResized(topView, "file://" + imageFolderBean.path,100,100);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View topView = inflater.inflate(R.layout.item_photo_grid, parent, false);
        return new GridHolder(topView);
    }

    private void bindSelectClick(final View itemView,final ImageFolderBean imageFolderBean,final int position){
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already selected photo removes it and renumbers the remaining ones.
                if (getSelected(PhotoGridAdapter.this).contains(imageFolderBean)) {
                    getSelected(PhotoGridAdapter.this).remove(imageFolderBean);
                    //重新编号
                    renumber(PhotoGridAdapter.this);
                } else {
                    // When the list already holds maxCount photos, for example nine of nine, a
                    // toast shows the limit and nothing changes.
                    if (getSelected(PhotoGridAdapter.this).size() >= getMaxCount(PhotoGridAdapter.this)) {
                        Toast.makeText(context, context.getResources().getString(R.string.publish_select_photo_max, getMaxCount(PhotoGridAdapter.this)), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    getSelected(PhotoGridAdapter.this).add(imageFolderBean);
                    // A new pick is numbered by the new list size, so the third pick shows 3.
                    imageFolderBean.selectPosition = getSelected(PhotoGridAdapter.this).size();
                }
                notifyItemChanged(position);
                if(listener!=null){
                    listener.onUpdateSelectImage(itemView,position);
                    // onItemClick with -1 signals a selection change rather than a card tap.
                    listener.onItemClick(v,-1);
                }
            }
        });
    }

    public static void renumber(PhotoGridAdapter photoGridAdapter) {
        photoGridAdapter.renumberSelections();
    }

    /**
     * Renumbers the list from 1 in order and refreshes each cell. Example: A=1, B=2, C=3 with B
     * removed becomes A=1, C=2.
     */
    private void renumberSelections() {
        final List<ImageFolderBean> list=selected;
        final int count=list.size();
        int index = 0;
        while (index < count) {
            ImageFolderBean imageFolderBean=list.get(index);
            imageFolderBean.selectPosition = ++index;
            notifyItemChanged(imageFolderBean.position);
        }
    }

    public static int getMaxCount(PhotoGridAdapter photoGridAdapter) {
        return photoGridAdapter.maxCount;
    }

    public static boolean isSingleChoice(PhotoGridAdapter photoGridAdapter) {
        return photoGridAdapter.singleChoice;
    }

    /**
     * Returns the raw selected list, the same reference the adapter uses.
     */
    public static List getSelected(PhotoGridAdapter photoGridAdapter) {
        return photoGridAdapter.selected;
    }

    public class GridHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView photoView;
        public TextView selectText;
        public View mainFrame;
        public TextView selectBadge;
        public ImageView foregroundView;
        public CardView cardView;

        public GridHolder(View itemView) {
            super(itemView);
            mainFrame=itemView.findViewById(R.id.main_frame_layout);
            photoView = itemView.findViewById(R.id.iv_pic);
            selectText = itemView.findViewById(R.id.tv_select);
            foregroundView = itemView.findViewById(R.id.iv_forgound);
            cardView=itemView.findViewById(R.id.card_view);
            selectBadge=itemView.findViewById(R.id.tv_select_v);
        }
    }


}
