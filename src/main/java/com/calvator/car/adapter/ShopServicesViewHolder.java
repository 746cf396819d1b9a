/*
 * Shows a provider's services as rows in a ListView nested inside an outer list row, with a count
 * header above them. setValue passes the list to the inner ShopServiceAdapter, refreshes it, and
 * then sets the ListView height from the item count so that every row is laid out at once. A click
 * on a service row reaches this holder's inherited onNoFastClick, which passes it to the listener
 * given at construction. Before that, the row's ProviderServiceDetail is stored as the clicked
 * view's tag, so the listener can read which service was picked.
 */
package com.calvator.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.model.ProviderServiceDetail;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class ShopServicesViewHolder extends ViewHolder<List<ProviderServiceDetail>> {
    
    private Context context;
    private TextView tvServiceNum;
    private ListView lvServices;
    private LayoutInflater layoutInflater;
    /**
     * Created once per holder and attached in the constructor. Each setValue only swaps its list
     * and notifies it, so the ListView never gets a new adapter.
     */
    private ShopServiceAdapter shopServiceAdapter;

    public ShopServicesViewHolder(Context context, View view, ClickUtils.NoFastClickListener listener) {
        super(view, listener);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        tvServiceNum = findView(R.id.tvServiceNum);
        lvServices = findView(R.id.lvServices);

        shopServiceAdapter = new ShopServiceAdapter();
        lvServices.setAdapter(shopServiceAdapter);
    }

    @Override
    public void setValue(int position, List<ProviderServiceDetail> object) {
        // On null or empty input the count text is not touched and keeps whatever the view showed
        // before.
        if (object != null && !object.isEmpty())
            tvServiceNum.setText(object.size()+"项");
        // The adapter keeps this exact list reference, not a copy, so later changes to the
        // caller's list show up on the next refresh.
        shopServiceAdapter.setServiceInfos(object);
        shopServiceAdapter.notifyDataSetChanged();
        ViewGroup.LayoutParams vglp = lvServices.getLayoutParams();
        int count = object == null ? 0 : object.size();
        // Each row counts as 56dp and each gap as a 1dp divider, so n rows have n-1 dividers. For
        // example, 3 rows at density 2.0 give 3*112 + 2*2 = 340px. Zero or null input collapses
        // the list to 0 height.
        vglp.height = count == 0 ? 0 : count * dip2px(context, 56f) + (count-1)*dip2px(context, 1);
        lvServices.setLayoutParams(vglp);
    }

    class ShopServiceAdapter extends BaseAdapter {

        /**
         * The same list object the outer holder passed in. It may be null, and the count then
         * reads 0.
         */
        private List<ProviderServiceDetail> serviceInfos;

        public List<ProviderServiceDetail> getServiceInfos() {
            return serviceInfos;
        }

        public void setServiceInfos(List<ProviderServiceDetail> serviceInfos) {
            this.serviceInfos = serviceInfos;
        }

        @Override
        public int getCount() {
            return serviceInfos == null ? 0 : serviceInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null or empty list. Otherwise a position outside the list throws
            // IndexOutOfBoundsException from List.get.
            if (serviceInfos != null && !serviceInfos.isEmpty())
                return serviceInfos.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (serviceInfos != null && !serviceInfos.isEmpty()) {
                HashMap<String, Object> holder;
                // A HashMap keyed by view name caches the child lookups on first inflate. Recycled
                // views get it back from their tag, so findViewById runs once per inflated row.
                if (convertView == null) {
                    holder = new HashMap<String, Object>();
                    convertView = layoutInflater.inflate(R.layout.daze_shop_service_item_layout, parent, false);

                    TextView tvServiceName = (TextView)convertView.findViewById(R.id.tvServiceName);
                    holder.put("tvServiceName", tvServiceName);

                    TextView tvFuwuCount = (TextView)convertView.findViewById(R.id.tvFuwuCount);
                    holder.put("tvFuwuCount", tvFuwuCount);

                    TextView tvServicePrice = (TextView)convertView.findViewById(R.id.tvServicePrice);
                    holder.put("tvServicePrice", tvServicePrice);

                    View tvServieDevider = convertView.findViewById(R.id.tvServieDevider);
                    holder.put("tvServieDevider", tvServieDevider);
                    
                    View serviceRootView = convertView.findViewById(R.id.serviceRootView);
                    holder.put("serviceRootView", serviceRootView);

                    convertView.setTag(holder);
                } else {
                    holder = (HashMap<String, Object>)convertView.getTag();
                }

                // Read through getItem. The emptiness check above ensures a list exists here.
                ProviderServiceDetail serviceInfo = (ProviderServiceDetail)getItem(position);

                TextView tvServiceName = (TextView)holder.get("tvServiceName");
                TextView tvFuwuCount = (TextView)holder.get("tvFuwuCount");
                TextView tvServicePrice = (TextView)holder.get("tvServicePrice");

                String name = serviceInfo.getName();
                // An empty or null name shows "--" instead of blank text.
                name = StringUtils.isEmpty(name) ? "--" : name;
                tvServiceName.setText(name);

                Integer serviceCount = serviceInfo.getServiceCount();
                // A null service count shows as 0.
                tvFuwuCount.setText("累计服务" + (serviceCount == null ? 0 : serviceCount)  + "次");

                Object referencePrice = serviceInfo.getReferencePrice();
                // The price is printed through string concatenation, whatever its runtime type is.
                // A null price shows "--" after the currency sign.
                tvServicePrice.setText("￥" + (referencePrice == null ? "--" : referencePrice));
                
                View serviceRootView = (View)holder.get("serviceRootView");
                // Tagging the root view with the detail lets the click listener find the clicked
                // service. Passing the outer holder as listener sends clicks through
                // ViewHolder.onNoFastClick.
                serviceRootView.setTag(serviceInfo);
                ClickUtils.setNoFastClickListener(serviceRootView, ShopServicesViewHolder.this);

                View tvServieDevider = (View)holder.get("tvServieDevider");
                // The divider is reset to GONE first so a recycled view does not keep a stale
                // VISIBLE state. It is then shown on every row except the last. With 3 rows,
                // positions 0 and 1 get dividers.
                tvServieDevider.setVisibility(View.GONE);
                if (position < serviceInfos.size()-1)
                    tvServieDevider.setVisibility(View.VISIBLE);

                return convertView;
            }
            return null;
        }
    }

    /**
     * Converts dp to px by density and rounds to the nearest pixel with +0.5 before truncation.
     * For example, 1dp at density 1.5 gives 1.5+0.5=2.0, which becomes 2px.
     */
    protected int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }
}
