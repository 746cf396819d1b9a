/*
 * Shows a drop-down grid of order channels anchored under a view, and opens the order screen for
 * the channel the user taps. The channel list comes from the ShopViewModel result LiveData, and
 * each instance copies every new value into its own list through addDatas. An instance used
 * through show() works as a toggle. It closes the popup it opened earlier, or else requests the
 * list when none is cached and then builds and shows a fresh ClassifyPopup, whose onCreate ties
 * the grid adapter to that list.
 */
package com.calvator.car.business.order.dialog;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.ChannelNavigator;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.expedite.ExpeditedServiceActivity;
import com.calvator.car.business.order.res.OrderJumpRes;
import com.calvator.car.business.fenvomex.RoadsideAssistanceOrdersActivity;
import com.calvator.car.business.transfer.MyStrokeActivity;
import com.calvator.car.business.violation.activity.ViolationOrdersActivity;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.lxj.xpopup.impl.PartShadowPopupView;

import org.byteam.superadapter.SuperViewHolder;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import com.lxj.xpopup.XPopup;

import app.util.AppUtils;

import com.lxj.xpopup.interfaces.SimpleCallback;

import org.byteam.superadapter.SuperAdapter;

import viewmodel.ShopViewModelHolder;

public class ClassifyPopup extends PartShadowPopupView {
    private YRecyclerView mRecyclerview;
    private SuperAdapter<OrderJumpRes> mSuperAdapter;
    /**
     * Backing list for the adapter. It is cleared and refilled in place rather than replaced, so
     * the adapter created in onCreate keeps reading current data.
     */
    private List<OrderJumpRes> mOrderJumpRes = new ArrayList<>();
    private BaseActivity mBaseActivity;
    /**
     * Set only in show() to the separate instance it opened, so dismissPopup can close it again;
     * it stays null on instances built by the builder.
     */
    private ClassifyPopup mClassifyPopup;
    /**
     * Kept in a field so the same observer object can be passed again in onShow and handed to
     * removeObserver in onDismiss; the raw List cast is needed because the LiveData value is typed
     * Object.
     */
    private final Observer<Object> mOrderJumpObserver = data -> onOrderJumpChanged((List) data);

    public ClassifyPopup(@NonNull BaseActivity activity) {
        super(activity);
        this.mBaseActivity = activity;
        // Observes with the activity as lifecycle owner, so every instance refills itself whenever
        // the list changes, including the one built in show(). Updates stop when the popup is
        // dismissed or the activity is destroyed.
        mBaseActivity.getViewModel(ShopViewModelHolder.ShopViewModel.class).getResult().observe(mBaseActivity,mOrderJumpObserver);
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Registers again after a dismiss; LiveData ignores a repeat observe of an observer
        // already attached to the same owner, so the first show adds no duplicate.
        mBaseActivity.getViewModel(ShopViewModelHolder.ShopViewModel.class).getResult().observe(mBaseActivity,mOrderJumpObserver);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        mBaseActivity.getViewModel(ShopViewModelHolder.ShopViewModel.class).getResult().removeObserver(mOrderJumpObserver);
    }

    private void onOrderJumpChanged(List orderJumpRes){
        addDatas(orderJumpRes);
    }

    public void addDatas(List<OrderJumpRes> orderJumpRes) {
        mOrderJumpRes.clear();
        // Null or empty input leaves the list empty, so the grid shows no channels.
        if(orderJumpRes != null && orderJumpRes.size() > 0 ){
            mOrderJumpRes.addAll(orderJumpRes);
        }
        // Before onCreate runs there is no adapter yet; the list is still filled, and the adapter
        // built later over it shows those rows.
        if(mSuperAdapter != null){
            mSuperAdapter.notifyDataSetHasChanged();
        }
    }

    /**
     * Returns true only when it actually closed an open popup, which show() uses to turn a second
     * tap into a close.
     */
    public boolean dismissPopup() {
        if(mClassifyPopup != null && mClassifyPopup.isShow()){
            mClassifyPopup.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_classify;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRecyclerview = findViewById(R.id.recyclerview);
        mSuperAdapter = new SuperAdapter<OrderJumpRes>(mBaseActivity, mOrderJumpRes, R.layout.item_popup_classify) {

            @Override
            public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, OrderJumpRes item) {
                viewHolder.setText(R.id.popup_classify_text,item.getChannelName());
                viewHolder.setOnClickListener(R.id.popup_classify_layout, view -> {
                    onChannelClick(item,view);
                    });

            }

            private void onChannelClick(OrderJumpRes res, View view) {
                // Channels "5", "4", "6" and "9" open a screen only when checkLogin returns true;
                // every other channel value goes to ChannelNavigator with the item's name and
                // link, with no login check here.
                switch (res.getChannel()){
                    case "5":
                        if (AppUtils.checkLogin(mBaseActivity)) {
                            ViolationOrdersActivity.startAct(mBaseActivity);
                        }
                        break;
                    case "4":
                        if (AppUtils.checkLogin(mBaseActivity)) {
                            mBaseActivity.startActivity(RoadsideAssistanceOrdersActivity.class);
                        }
                        break;
                    case "6":
                        if(AppUtils.checkLogin(mBaseActivity)) {
                            Intent intent = new Intent(mBaseActivity, ExpeditedServiceActivity.class);
                            // The expedited service screen receives the order-list path as its
                            // requestUrl extra.
                            intent.putExtra("requestUrl", "annual-survey/order-list?");
                            mBaseActivity.startActivity(intent);
                        }
                        break;
                    case "9":
                        if(AppUtils.checkLogin(mBaseActivity)) {
                            MyStrokeActivity.startActivity(mBaseActivity);
                        }
                        break;
                    default:
                        // 其他渠道交给通用跳转处理
                        ChannelNavigator.navigate(mBaseActivity, res, res.getChannel(), res.getChannelName(), res.getLinkAddress());
                        break;
                }

            }
        };
        mRecyclerview.setGridConfig(4, true);
        mRecyclerview.setOrientation(false);
        mRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every cell gets 10dp of space below it and 12dp to its right, converted to
                // pixels.
                outRect.bottom = DensityUtil.dp2px(10);
                outRect.right = DensityUtil.dp2px(12);
            }
        });
        mRecyclerview.bindAdapter(mSuperAdapter);
    }

    public void show(View view,SimpleCallback lifecycleListener){
        // A tap while the popup opened by this instance is showing only closes it.
        if(dismissPopup()){
            return;
        }
        ShopViewModelHolder.ShopViewModel shopViewModel = mBaseActivity.getViewModel(ShopViewModelHolder.ShopViewModel.class);
        List<OrderJumpRes> data = (List) shopViewModel.getResult().getValue();
        // A missing or empty cached list triggers a request for the channels, but the popup is
        // shown right away anyway, and its observer refills the grid whenever the result changes.
        if(data == null || data.size() == 0){
            shopViewModel.requestWithHeader("v6_3/personalCenter/getOrderJump",new BaseHttpReq(), OrderJumpRes[].class);
        }
        // The builder shows a new ClassifyPopup rather than this instance, so this object only
        // tracks and toggles it; outside taps close it, and lifecycleListener receives the popup
        // callbacks.
        mClassifyPopup = (ClassifyPopup) new XPopup.Builder(mBaseActivity)
                .dismissOnTouchOutside(true)
                .atView(view)
                .hasShadowBg(true)
                .setPopupCallback(lifecycleListener)
                .asCustom(new ClassifyPopup(mBaseActivity)).show();

    }

}
