package binder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import com.facebook.drawee.view.SimpleDraweeView;

import org.byteam.superadapter.SuperViewHolder;

import app.util.AppUtils;
import app.util.FrescoImageLoader;

/**
 * Binds one store card (layout item_car_wash): logo, name, distance and price.
 */
public class StoreItemBinder {

    /**
     * A null store leaves the card as it is. The given price is shown when non-empty, else the
     * store's own price; showPrice false hides the price line.
     */
    public static void bind(SuperViewHolder holder, StoreListRes.MaintainStoreListBeanBean bean, String price, boolean showPrice) {
        if (holder == null || bean == null) {
            return;
        }
        FrescoImageLoader.showImage((SimpleDraweeView) holder.getView(R.id.carwash_logo), bean.getChainLogo());
        holder.setText(R.id.carwashdetails_shopname, bean.getShopName());
        holder.setText(R.id.carwash_distance, AppUtils.formatDistance(bean.getDistance()));
        TextView priceText = holder.getView(R.id.carwash_price);
        priceText.setVisibility(showPrice ? View.VISIBLE : View.GONE);
        priceText.setText(AppUtils.formatYuan(AppUtils.trimTrailingZeros(TextUtils.isEmpty(price) ? "" + bean.getCprice() : price)));
    }
}
