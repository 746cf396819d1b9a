/*
 * Inflates the channel description item layout and fills it from a user voucher, using the voucher
 * price for the title and the voucher text for the description. Binding hides the view first and
 * shows it again only for a non-null voucher. The same view is returned either way, so a caller
 * can add it to a parent without checking the voucher.
 */
package app.carwash.ui2;

import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.carwash.res.StoreChannelDataRes;

import app.ui.state.BaseStateView;

import app.util.AppUtils;

import app.fragment.ArgumentFragment;

public class StoreChannelDescView extends BaseStateView {
    private TextView titleText;
    private TextView descText;

    @Override
    public void initView() {
        titleText = findView(R.id.item_channel_desitem_label);
        descText = findView(R.id.item_channel_desitem_des);
    }
    public StoreChannelDescView(BaseActivity activity) {
        super(activity, AppUtils.inflateView(activity,R.layout.view_channel_desitem));
    }
    public StoreChannelDescView(ArgumentFragment f) {
        super(f,AppUtils.inflateView(f.self,R.layout.view_channel_desitem));
    }

    public View bindVoucher(StoreChannelDataRes.UserVoucherBean voucher) {
        setVisible(false);
        if (voucher != null) {
            setVisible(true);
            titleText.setText("立减" + AppUtils.trimTrailingZeros("" + voucher.getVoucherPrice()) + "元");
            descText.setText(voucher.getVoucherStr());
        }
        return view;
    }
}
