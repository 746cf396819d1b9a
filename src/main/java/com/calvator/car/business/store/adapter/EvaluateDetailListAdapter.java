/*
 * Binds evaluation detail rows. Each row shows the reviewer name or masked phone, a VIP badge, the
 * date, the service, a star score, the comment text with a collapse toggle, and a grid of shop
 * images. The image grid binds its own inner SuperAdapter per row, and tapping an image opens the
 * preview screen with every displayed URL. Toggle taps report a header-adjusted position to the
 * listener, while max limits how many images are shown.
 */
package com.calvator.car.business.store.adapter;

import app.config.UserTypeUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback2.PositionClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.business.imageselect.activity.UploadBitmapPreviewActivity;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;
import com.calvator.car.business.store.res.EvaluateDetailList;
import com.calvator.car.view.RatingBar1;
import com.calvator.car.view.recycleview.YRecyclerView;

import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.FrescoImageLoader;
import app.util.AppUtils;

import org.byteam.superadapter.SuperAdapter;

/**
 * 类描述：评价详情列表
 */
public class EvaluateDetailListAdapter extends SuperAdapter<EvaluateDetailList> {

    private PositionClickListener viewClickListener;
    /**
     * Maximum number of images shown per row. -1 means no limit.
     */
    private int max = -1;
    private Activity mActivity;

    public EvaluateDetailListAdapter(List<EvaluateDetailList> data, Activity context) {
        super(context, data, R.layout.item_car_wash_comment_details);
        this.mActivity = context;
    }

    @Override
    public void onBind(SuperViewHolder viewHolder, final int viewType, final int position, final EvaluateDetailList mEvaluateDetailList) {
        // The holder is not cached, so every view is looked up again on each bind.
        EvaluateViewHolder holder = new EvaluateViewHolder();
        holder.nickNameText = viewHolder.findView(R.id.phoneNumTex);
        holder.fiveStarsImg = viewHolder.findView(R.id.fiveStarsImg);
        holder.createDateText = viewHolder.findView(R.id.createDateTex);
        holder.serviceNameText = viewHolder.findView(R.id.serviceNameTex);
        holder.userImg = viewHolder.findView(R.id.userImg);
        holder.ratingBar = viewHolder.findView(R.id.carwashdetails_ratingbar);
        holder.contentText = viewHolder.findView(R.id.contentTex);
        holder.showMoreText = viewHolder.findView(R.id.showMoreTex);
        holder.imageGrid = viewHolder.findView(R.id.evaluatGridView);
        ImageView carwash_comment_vip = viewHolder.findView(R.id.carwash_comment_vip);
        // The badge is hidden first because the row view may be reused. Only the two vip-type
        // checks below make it visible.
        carwash_comment_vip.setVisibility(View.GONE);
        if (UserTypeUtils.isTypeTwo(mEvaluateDetailList.getVipType())) {
            carwash_comment_vip.setVisibility(View.VISIBLE);
            carwash_comment_vip.setImageResource(R.mipmap.icon_vip_gold);
        } else if (UserTypeUtils.isTypeOneOrThree(mEvaluateDetailList.getVipType())) {
            carwash_comment_vip.setVisibility(View.VISIBLE);
            carwash_comment_vip.setImageResource(R.mipmap.icon_vip_niello);
        }
        // Prefers the nickname, then falls back to the masked phone number, and otherwise clears
        // the text.
        if (!TextUtils.isEmpty(mEvaluateDetailList.getNickName())) {
            holder.nickNameText.setText(mEvaluateDetailList.getNickName());
        } else if (!TextUtils.isEmpty(mEvaluateDetailList.getUserPhone())) {
            holder.nickNameText.setText(AppUtils.maskPhone(mEvaluateDetailList.getUserPhone()));
        } else {
            holder.nickNameText.setText("");
        }
        holder.createDateText.setText(AppUtils.defaultString(mEvaluateDetailList.getCreateDate()));
        holder.serviceNameText.setText(AppUtils.defaultString(mEvaluateDetailList.getServiceName()));
        holder.userImg.setImageResource(R.mipmap.icon_default_head);
        holder.ratingBar.setFocusable(false);
        if (!TextUtils.isEmpty(mEvaluateDetailList.getScore())) {
            // The score is parsed as a float. For example, "4.5" sets 4.5 stars and hides the
            // five-star image, and "5" shows it.
            float f = Float.parseFloat(mEvaluateDetailList.getScore());
            holder.fiveStarsImg.setVisibility(f >= 5 ? View.VISIBLE : View.GONE);
            holder.ratingBar.setStar(f);
        } else {
            holder.fiveStarsImg.setVisibility(View.GONE);
            holder.ratingBar.setStar(0f);
        }
        // The regex strips all whitespace, including spaces inside the text. Null content or
        // content that is only whitespace shows the placeholder with no line limit.
        if (mEvaluateDetailList.getContent() == null || TextUtils.isEmpty(mEvaluateDetailList.getContent().replaceAll("\\s*|\t|\r|\n", ""))) {
            holder.contentText.setMaxLines(999);
            holder.contentText.setEllipsize(null);
            holder.contentText.setText("暂无评价");
            holder.showMoreText.setVisibility(View.GONE);
        } else {
            holder.contentText.setText(mEvaluateDetailList.getContent().replaceAll("\\s*|\t|\r|\n", ""));
            // Above 69 units of AppUtils.getCharLength, the toggle appears. An isShowContent of
            // "1" shows the text expanded with "收起"; any other value clamps it to 3 ellipsized
            // lines with "全文".
            if (AppUtils.getCharLength(mEvaluateDetailList.getContent().replaceAll("\\s*|\t|\r|\n", ""))
                    > 69) {
                holder.showMoreText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mEvaluateDetailList.getIsShowContent())
                        && mEvaluateDetailList.getIsShowContent().equals("1")) {
                    holder.contentText.setMaxLines(999);
                    holder.contentText.setEllipsize(null);
                    holder.showMoreText.setText("收起");
                } else {
                    holder.contentText.setMaxLines(3);
                    holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
                    holder.showMoreText.setText("全文");
                }
            } else {
                holder.contentText.setMaxLines(999);
                holder.contentText.setEllipsize(null);
                holder.showMoreText.setVisibility(View.GONE);
            }
        }
        // Set even when the toggle is hidden, so a recycled row always reports its current
        // position.
        holder.showMoreText.setOnClickListener(v -> onMoreClicked(position, v));
        if (!TextUtils.isEmpty(mEvaluateDetailList.getShopImgUrls())) {
            final List<String> displayUrls = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            // The comma-separated URL string is split into a mutable list.
            urls.addAll(Arrays.asList(mEvaluateDetailList.getShopImgUrls().split(",")));
            if (urls.size() > 0) {
                holder.imageGrid.setVisibility(View.VISIBLE);
                holder.imageGrid.setColumns(3);
                holder.imageGrid.setOrientation(false);
                holder.imageGrid.configure();
                holder.imageGrid.setCanScroll(false);
                // max 为 -1 时显示全部图片
                if (max == -1) {
                    displayUrls.addAll(urls);
                } else {
                    // With max of 2 and 5 URLs, only the first 2 are shown. Math.min keeps subList
                    // within range when there are fewer URLs than max.
                    displayUrls.addAll(urls.subList(0, Math.min(urls.size(), max)));
                }
                // A new inner adapter is bound on each outer bind, over this row's displayUrls
                // only.
                holder.imageGrid.bindAdapter(new SuperAdapter<String>(mActivity, displayUrls, R.layout.item_evaluat) {
                    @Override
                    public void onBind(SuperViewHolder viewHolder, final int viewType, final int position, final String url) {
                        SimpleDraweeView shopImg = viewHolder.findView(R.id.shopImg);
                        FrescoImageLoader.showImage(shopImg, url);
                        shopImg.setOnClickListener(v -> onImageClicked(displayUrls, position, v));
                    }

                    // The preview gets every displayed URL marked as a network image, plus the
                    // tapped index within that list. The "LOOK" extra and the "bundle"/"intent"
                    // keys are what the preview screen reads.
                    private void onImageClicked(List<String> displayUrls, int position, View v) {
                        ArrayList<ImageFolderBean> list = new ArrayList<>();
                        for (String str : displayUrls) {
                            ImageFolderBean imageBean = new ImageFolderBean();
                            imageBean.setPath(str);
                            imageBean.setFromNet(true);
                            list.add(imageBean);
                        }
                        Intent intent = new Intent(mActivity, UploadBitmapPreviewActivity.class);
                        intent.putExtra("position", position);// 当前图片的索引
                        intent.putExtra("LOOK", "LOOK");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", list);
                        intent.putExtra("intent", bundle);
                        mActivity.startActivity(intent);
                    }

                });
            } else {
                holder.imageGrid.setVisibility(View.GONE);
            }
        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no listener is set. When a header view exists, the adapter position is
     * reduced by one so the listener gets the index into the data list.
     */
    private void onMoreClicked(int mPosition, View v) {
        if(viewClickListener != null) {
            // 有头部时位置要减去头部
            if (hasHeaderView()) {
                mPosition = mPosition -1;
            }
            viewClickListener.click(mPosition);
        }
    }

    /**
     * Set this before binding. Rows that are already bound keep their old image count until they
     * are rebound.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public static class EvaluateViewHolder {
        public TextView nickNameText;
        public TextView createDateText;
        public TextView serviceNameText;
        public TextView showMoreText;
        public ImageView userImg;
        public ImageView fiveStarsImg;
        public RatingBar1 ratingBar;
        public TextView contentText;
        public YRecyclerView imageGrid;
    }

    public void setViewClickListener(PositionClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

}
