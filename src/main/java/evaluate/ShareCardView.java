package evaluate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.entity.res.ShareDataRes;

import app.ui.state.BaseStateView;

/**
 * Store card shared to the WeChat timeline (written from ShareActivity, its caller): filled with
 * the store's name and address, then captured as a picture of the whole scroll view.
 */
public class ShareCardView extends BaseStateView {
    public View rootView;
    private ScrollView cardView;
    private TextView nameText;
    private TextView addressText;

    public ShareCardView(BaseActivity activity, View root) {
        super(activity, root);
    }

    @Override
    public void initView() {
        rootView = view;
        View card = LayoutInflater.from(view.getContext()).inflate(R.layout.view_share_card, (ViewGroup) view, true);
        cardView = card.findViewById(R.id.share_card_scroll);
        nameText = card.findViewById(R.id.share_card_name);
        addressText = card.findViewById(R.id.share_card_address);
    }

    public void bindData(ShareDataRes res) {
        nameText.setText(res.getStore().getShopName());
        addressText.setText(res.getStore().getAddress());
    }

    public ScrollView getCardView() {
        return cardView;
    }
}
