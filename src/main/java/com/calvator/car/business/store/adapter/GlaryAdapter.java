/*
 * Grid adapter for picked-image thumbnails. Items whose path is "+" are the add-image slot,
 * showing a local icon and a hint. Other items load either a network URL with no delete button, or
 * a local file with a delete button that reports its position to the DeleteClickListener. View
 * references sit in a GlaryViewHolder kept in the convertView tag and are reached through its
 * static accessors.
 */
package com.calvator.car.business.store.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback2.DeleteClickListener;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.adpter.XYBaseAdapter;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;

import java.util.List;

/**
 * 类描述：缩略图适配器
 */
public class GlaryAdapter extends XYBaseAdapter<ImageFolderBean> {

    /**
     * Receives delete taps. It must be set through setDeleteClickListener before any delete button
     * can be tapped.
     */
    private DeleteClickListener DeleteClickListener;

    public GlaryAdapter(List<ImageFolderBean> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GlaryViewHolder glaryViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_glary_grid,null);
            glaryViewHolder = new GlaryViewHolder();
            // The static setters store the child views into the new holder, which is then saved in
            // the tag for reuse.
            GlaryViewHolder.setGlaryImg(glaryViewHolder ,(SimpleDraweeView) convertView.findViewById(R.id.glaryImg));
            GlaryViewHolder.setDeleteImg(glaryViewHolder, (ImageView) convertView.findViewById(R.id.deleteImg));
            GlaryViewHolder.setHintText(glaryViewHolder, (TextView) convertView.findViewById(R.id.glaryImghint));
            convertView.setTag(glaryViewHolder);
        } else {
            glaryViewHolder = (GlaryViewHolder) convertView.getTag();
        }
        ImageFolderBean mImageBean = data.get(position);
        // The hint is hidden on every bind and shown again only for the "+" slot, because recycled
        // views keep their visibility.
        GlaryViewHolder.getHintText(glaryViewHolder).setVisibility(View.GONE);
        // 路径为 "+" 的是添加图片的占位项
        if (!data.get(position).getPath().equals("+") ) {
            // Network images have their delete button hidden. Local images show it.
            if (data.get(position).isFromNet()) {
                notifyNetImageChanged(GlaryViewHolder.getGlaryImg(glaryViewHolder), data.get(position).getPath());
                GlaryViewHolder.getDeleteImg(glaryViewHolder).setVisibility(View.GONE);
            } else {
                notifyImageChanged(GlaryViewHolder.getGlaryImg(glaryViewHolder), mImageBean);
                GlaryViewHolder.getDeleteImg(glaryViewHolder).setVisibility(View.VISIBLE);
            }
            // The delete listener is attached only to non-"+" items, with the current position on
            // each bind.
            GlaryViewHolder.getDeleteImg(glaryViewHolder).setOnClickListener(v -> GlaryAdapter.this.onDeleteClick(position, v));
        } else if(data.get(position).getPath().equals("+")){
            displayFromDrawable(GlaryViewHolder.getGlaryImg(glaryViewHolder));
            GlaryViewHolder.getDeleteImg(glaryViewHolder).setVisibility(View.GONE);
            GlaryViewHolder.getHintText(glaryViewHolder).setVisibility(View.VISIBLE);
            // The hint shows the number of images before the slot. With 3 images followed by "+"
            // at index 3, it shows "3/6". At index 0 it shows "添加图片" instead.
            if(position == 0) {
                GlaryViewHolder.getHintText(glaryViewHolder).setText("添加图片");
            }else{
                GlaryViewHolder.getHintText(glaryViewHolder).setText(String.format("%s/6",position));
            }
        }
        return convertView;
    }

    private void onDeleteClick(int position, View v) {
        DeleteClickListener.onDeleteClicked(position);
    }

    public void setDeleteClickListener(DeleteClickListener DeleteClickListener) {
        this.DeleteClickListener = DeleteClickListener;
    }

    public static class GlaryViewHolder {
        private SimpleDraweeView glaryImg;
        private ImageView deleteImg;
        private TextView hintText;

        /**
         * The constructor is private, so only the static members here and the enclosing adapter
         * can create holders.
         */
        private GlaryViewHolder() {}

        public static SimpleDraweeView getGlaryImg(GlaryViewHolder glaryViewHolder) {
            return glaryViewHolder.glaryImg;
        }

        public static SimpleDraweeView setGlaryImg(GlaryViewHolder glaryViewHolder, SimpleDraweeView glaryImg) {
            glaryViewHolder.glaryImg = glaryImg;
            return glaryImg;
        }

        public static ImageView getDeleteImg(GlaryViewHolder glaryViewHolder) {
            return glaryViewHolder.deleteImg;
        }

        public static ImageView setDeleteImg(GlaryViewHolder glaryViewHolder, ImageView deleteImg) {
            glaryViewHolder.deleteImg = deleteImg;
            return deleteImg;
        }

        public static TextView getHintText(GlaryViewHolder glaryViewHolder) {
            return glaryViewHolder.hintText;
        }

        public static TextView setHintText(GlaryViewHolder glaryViewHolder,TextView hintText) {
            glaryViewHolder.hintText = hintText;
            return hintText;
        }
    }

    /**
     * Loads the add-image icon from the app's mipmap resources through a resource-scheme Uri.
     */
    private void displayFromDrawable(ImageView imageView) {
        Uri imageUri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(R.mipmap.icon_pic))
                .build();
        imageView.setImageURI(imageUri);
    }

    private void notifyImageChanged(ImageView imageView, ImageFolderBean imageFolder) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageURI(Uri.parse("file://" + imageFolder.path));
    }
    private void notifyNetImageChanged(ImageView imageView, String netPath) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageURI(Uri.parse(netPath));
    }

}
