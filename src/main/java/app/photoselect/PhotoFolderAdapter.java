/*
 * Lists photo folders as cards, each with the folder name, its photo count and a thumbnail loaded
 * from a local path. Holder creation inflates item_photo_folder, and FolderHolder looks up the
 * child views once so binding only sets data. A card tap reports the holder's current adapter
 * position to the listener.
 */
package app.photoselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;

import java.util.List;

import app.util.FrescoImageLoader;

public class PhotoFolderAdapter extends BaseListAdapter<ImageFolderBean, RecyclerView.ViewHolder> {

    public PhotoFolderAdapter(Context context,  List<ImageFolderBean> items) {
        super(context, items);
    }

    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View topView = inflater.inflate(R.layout.item_photo_folder,parent,false);
        return new FolderHolder(topView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FolderHolder folderHolder= (FolderHolder) holder;
        final ImageFolderBean imageFolderBean = items.get(position);
        folderHolder.nameView.setText(imageFolderBean.fileName);
        // The count text is the photo_num format string filled with pisNum.
        folderHolder.countView.setText(String.format(context.getResources().getString(R.string.photo_num), imageFolderBean.pisNum));
        FrescoImageLoader.showUrlResized(folderHolder.iconView,"file://"+imageFolderBean.path,100,100);
       // The listener must be set before binding, because rows bound earlier get no click handler.
       if(listener!=null) {
           folderHolder.cardView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // getAdapterPosition is read at click time, so it takes account of inserts or
                   // removals since the bind.
                   listener.onItemClick(v,folderHolder.getAdapterPosition());
               }
           });
       }

    }

    public class FolderHolder extends RecyclerView.ViewHolder{

        public TextView nameView;
        public TextView countView;
        public SimpleDraweeView iconView;
        public CardView   cardView;

        public FolderHolder(View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.tv_file_name);
            countView=itemView.findViewById(R.id.tv_pic_nums);
            iconView=itemView.findViewById(R.id.iv_icon);
            cardView=itemView.findViewById(R.id.card_view);
        }
    }
}
