/*
 * Fills a provider summary card from a GuanjiaInfo: shop image, name, city, score, service and
 * comment counts, two badge views and an optional toggle button. The card reads the provider
 * fields only when getProviderDetail is non-null and otherwise writes placeholders. The button
 * appears only if setShowGuanzhu(true) was called before setValue. Each setValue first hides the
 * badges and button, so a reused holder never keeps the previous item's state. Button clicks go
 * through the base class to the listener passed in.
 */
package com.calvator.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.model.GuanjiaInfo;
import com.calvator.car.model.ProviderDetail;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ShopSummaryViewHolder extends ViewHolder<GuanjiaInfo> {

    private Context context;

    private ImageView ivShopImage;
    private TextView tvShopName;
    private TextView tvAdress;
    private RatingBar rbEvaluation;
    private TextView tvEvaluation;
    private TextView tvFuwuPinglunCount;
    private TextView guanzhuBtn;
    private View ivRenzheng;
    private View ivBanzhengjin;

    private boolean showGuanzhu;
    private DisplayImageOptions options;
    private KplusApplication mApp;

    public ShopSummaryViewHolder(Context context, View view, ClickUtils.NoFastClickListener listener) {
        super(view, listener);
        this.context = context;
        // The context must be an Activity whose application is KplusApplication. Otherwise this
        // cast throws ClassCastException.
        mApp = (KplusApplication) ((Activity) context).getApplication();
        ivShopImage = findView(R.id.ivShopImage);
        tvShopName = findView(R.id.tvShopName);
        tvAdress = findView(R.id.tvAdress);
        rbEvaluation = findView(R.id.rbEvaluation);
        tvEvaluation = findView(R.id.tvEvaluation);
        tvFuwuPinglunCount = findView(R.id.tvFuwuPinglunCount);
        guanzhuBtn = findView(R.id.guanzhuBtn);
        ivRenzheng = findView(R.id.ivRenzheng);
        ivBanzhengjin = findView(R.id.ivBanzhengjin);

        ivRenzheng.setVisibility(View.GONE);
        ivBanzhengjin.setVisibility(View.GONE);

        ClickUtils.setNoFastClickListener(guanzhuBtn, this);
        // Shows the default avatar when the URI is empty or the load fails, and caches images in
        // memory and on disk.
        options = new DisplayImageOptions.Builder()
               .showImageForEmptyUri(R.drawable.daze_default_avatar)
                .showImageOnFail(R.drawable.daze_default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public void setValue(int position, GuanjiaInfo object) {
        // These resets are needed because setValue only ever turns the badges and button on, never
        // off.
        ivRenzheng.setVisibility(View.GONE);
        ivBanzhengjin.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the button's layout space while it is hidden.
        guanzhuBtn.setVisibility(View.INVISIBLE);

        Integer serviceCount = null;

        // The object itself must be non-null, because it is dereferenced here with no check.
        ProviderDetail providerDetail = object.getProviderDetail();
        if (providerDetail != null) {

            mApp.imageLoader.displayImage(providerDetail.getImage(), ivShopImage, options);

            String storeName = providerDetail.getFullName();
            tvShopName.setText(StringUtils.isEmpty(storeName) ? "--" : storeName);

            String cityName = providerDetail.getCityName();
            tvAdress.setText(StringUtils.isEmpty(cityName) ? "--" : cityName);
            Integer commentScore = providerDetail.getScore();
            // The score is an Integer, so the rating is always a whole number. For example, a
            // score of 4 sets 4 stars and the text "4", and a null score gives 0 and "0".
            rbEvaluation.setRating(commentScore != null ? commentScore.intValue() : 0.0f);
            tvEvaluation.setText(commentScore != null ? commentScore.intValue() + "" : "0");

            // Stays null when there is no provider detail, and the counts line then shows 0
            // services.
            serviceCount = providerDetail.getTotalServiceCount();

            // Only a status of exactly 1 shows this badge. A null or any other value leaves it
            // hidden by the reset above.
            if (providerDetail.getStatus() != null && providerDetail.getStatus() == 1) {
                ivRenzheng.setVisibility(View.VISIBLE);
            }

            // Same rule for the deposit flag: only 1 shows the badge.
            if (providerDetail.getDeposit() != null && providerDetail.getDeposit() == 1) {
                ivBanzhengjin.setVisibility(View.VISIBLE);
            }

        } else {
            // A null URI makes the loader show the showImageForEmptyUri placeholder, the default
            // avatar.
            mApp.imageLoader.displayImage(null, ivShopImage, options);
            tvShopName.setText("--");
            tvAdress.setText("--");

            rbEvaluation.setRating(0.0f);
            tvEvaluation.setText("0");
        }

        Integer commentCount = object.getCommentCount();
        // Null counts print as 0. For example, 12 services and a null comment count give "服务12次
        // 评论0条".
        tvFuwuPinglunCount.setText(
                "服务" + (serviceCount == null ? 0 : serviceCount) + "次 评论" + (commentCount == null ? 0 : commentCount) + "条");

        if (isShowGuanzhu()) {
            guanzhuBtn.setVisibility(View.VISIBLE);
            Boolean attention = object.getAttention();
            // A null attention value is treated as false and gets the "+关注" style.
            if (attention != null && attention) {
                guanzhuBtn.setText("已关注");
                guanzhuBtn.setBackgroundResource(R.drawable.daze_button_background1);
                guanzhuBtn.setTextColor(context.getResources().getColor(R.color.daze_darkgrey9));
            } else {
                guanzhuBtn.setText("+关注");
                guanzhuBtn.setBackgroundResource(R.drawable.daze_button_enter_normal);
                guanzhuBtn.setTextColor(context.getResources().getColor(R.color.daze_orangered5));
            }
        }
    }

    private boolean isZhixiashi(String name) {
        return (name.contains("北京") || name.contains("上海") || name.contains("重庆") || name.contains("天津"));
    }

    public boolean isShowGuanzhu() {
        return showGuanzhu;
    }

    /**
     * Read by setValue, so it must be set before binding for the change to take effect.
     */
    public void setShowGuanzhu(boolean showGuanzhu) {
        this.showGuanzhu = showGuanzhu;
    }

}
