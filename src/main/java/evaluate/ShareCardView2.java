package evaluate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.entity.res.ShareDataRes;

import app.ui.state.BaseStateView;

/**
 * Store card used as the cover of the mini-program share (written from ShareActivity, its
 * caller): filled with the store's name and address, then captured as a picture.
 */
public class ShareCardView2 extends BaseStateView {
    public View rootView;
    private View cardView;
    private TextView nameText;
    private TextView addressText;

    public ShareCardView2(BaseActivity activity, View root) {
        super(activity, root);
    }

    @Override
    public void initView() {
        rootView = view;
        View card = LayoutInflater.from(view.getContext()).inflate(R.layout.view_share_card2, (ViewGroup) view, true);
        cardView = card.findViewById(R.id.share_card2_content);
        nameText = card.findViewById(R.id.share_card2_name);
        addressText = card.findViewById(R.id.share_card2_address);
    }

    public void bindData(ShareDataRes res) {
        nameText.setText(res.getStore().getShopName());
        addressText.setText(res.getStore().getAddress());
    }

    public View getCardView() {
        return cardView;
    }
}
