/*
 * Binds a ProviderServiceDetail into a summary row with the name, an optional description, the
 * service count and the reference price. Missing values fall back to "--", "0" or a hidden view.
 */
package com.calvator.car.adapter;

import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.model.ProviderServiceDetail;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;

public class ServiceSummaryViewHolder extends ViewHolder<ProviderServiceDetail> {

    private TextView tvServiceName;
    private TextView tvFuwuCount;
    private TextView tvServicePrice;
    private TextView tvServiceContent;

    public ServiceSummaryViewHolder(View view, ClickUtils.NoFastClickListener listener) {
        super(view, listener);

        tvServiceName = (TextView) findView(R.id.tvServiceName);
        tvFuwuCount = (TextView) findView(R.id.tvFuwuCount);
        tvServicePrice = (TextView) findView(R.id.tvServicePrice);
        tvServiceContent = (TextView) findView(R.id.tvServiceContent);
    }

    @Override
    public void setValue(int position, ProviderServiceDetail detail) {

        // 服务名称
        String serviceName = detail.getName();
        tvServiceName.setText(StringUtils.isEmpty(serviceName) ? "--" : serviceName);

        // 服务详情
        String info = detail.getInfo();
        if (StringUtils.isEmpty(info)) {
            // An empty description hides the view entirely so it takes no space in the row.
            tvServiceContent.setVisibility(View.GONE);

        } else {
            tvServiceContent.setText(info);
            tvServiceContent.setVisibility(View.VISIBLE);
        }

        // 服务次数
        Object serviceCount = detail.getServiceCount();
        // The count is an Object and is concatenated through its toString. Null prints as "0", so
        // a count of 12 reads "累计服务12次".
        tvFuwuCount.setText("累计服务" + (serviceCount == null ? "0" : serviceCount) + "次");

        // 参考价
        Object referencePrice = detail.getReferencePrice();
        // The price is printed as given, with no scaling, unlike the divide-by-100 used for
        // request prices. Null gives "￥--".
        tvServicePrice.setText("￥" + (referencePrice == null ? "--" : referencePrice));
    }
}
