/*
 * Shows the user's saved cars. It works either as a picker that hands the chosen car back to the
 * caller, or as a management list where tapping a car opens its edit screen. The presenter loads
 * the list and reports back through addDataList, manageErroLin and delListData. When the list is
 * empty, a five-page hint carousel with dot indicators is shown. Results from the edit and add
 * screens arrive in onActivityResult, which either patches listData in place or reloads it.
 * backAct always finishes with result code 109 and returns isChange plus any selected car.
 */
package com.calvator.car.business.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callback2.CarItemClickListener;
import app.callback2.ConfirmDialogListener;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.car.adapter.MyCarAdapter;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.noober.background.view.BLTextView;
import com.umeng.analytics.MobclickAgent;

import app.contract.LoveCarContract.MyCarView;

import app.presenter.LoveCarPresenter;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.util.ZoomPageTransformer;
import app.util.ConfirmDialog;
import app.util.AppUtils;
import app.util.LogUtils;

import app.fragment.ArgumentFragment;

public class MyLoveCarListActivity extends BaseMvpActivity<MyCarView, LoveCarPresenter> implements MyCarView, View.OnClickListener, CarItemClickListener, ConfirmDialogListener {

    private YRecyclerView carRV;

    private String actType;
    private List<LoveCarData> listData = new ArrayList<>();
    private int deletePosition;

    private MyCarAdapter adapter;
    private LinearLayout erroLin;
    private ImageView erroImage;
    private TextView erroTex;
    private TextView loadBut;
    private String isErro;
    private BLTextView addCarBut;
    /**
     * backAct copies this into the result extra "intent"; it is set to true after an edit, delete
     * or add result so the caller knows the list changed.
     */
    private boolean isChange = false;//是否刷新数据的标示
    private ViewPager mylovecar_viewpager;
    private LinearLayout mylovecar_viewpagerdots;
    /**
     * Rebuilds all five dots on every call instead of toggling one; index%5 keeps any index in
     * range, so index 2 highlights the third dot with icon_dot4 and the rest get icon_dot3.
     * setMargins takes pixels, not dp.
     */
    private void changeDot(int index) {
        mylovecar_viewpagerdots.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 20, 10, 20);
        for (int a = 0; a < 5; a++) {
            ImageView iv = new ImageView(self);
            if (a == index%5) {
                iv.setBackgroundResource(R.mipmap.icon_dot4);
            } else {
                iv.setBackgroundResource(R.mipmap.icon_dot3);
            }
            iv.setLayoutParams(params);
            mylovecar_viewpagerdots.addView(iv);
        }
    }
    /**
     * backAct returns this under "bundle" only when it is non-null, so clearing it stops a car
     * from being handed back.
     */
    private LoveCarData seleteLoveCarData;//选中的爱车信息

    private String couponId;//优惠券的id
    private View mycar_notcar;
    /**
     * Passed to the adapter in initViews; it is false when no extras arrive, because the field
     * default is kept.
     */
    private boolean isShwoDelICon = false;

    /**
     * Same as the three-argument form with a null coupon id, so ARG_2 is stored as null.
     */
    public static Intent getIntent(BaseActivity act, String bundleData) {
        return getIntent(act, bundleData, null);
    }

    /**
     * ARG_1 is always written as false here, so screens built from this intent never show delete
     * icons. The coupon id travels in ARG_2 and is later passed to AddCarActivity.
     */
    public static Intent getIntent(BaseActivity act, String bundleData, String couponId) {
        Bundle bundle = new Bundle();
        bundle.putString("actType", bundleData);
        bundle.putBoolean("ARG_1" ,false);
        bundle.putString("ARG_2" ,couponId);
        Intent i = new Intent(act, MyLoveCarListActivity.class);
        i.putExtras(bundle);
        return i;
    }

    /**
     * 进入当前画面
     * @param activity
     * @param bundleData
     */
    public static void startAct(BaseActivity activity, String bundleData) {
        // Delegates with the delete icon hidden.
        startAct(activity, bundleData, false);
    }

    /**
     * 进入当前画面
     * @param activity
     * @param bundleData
     * @param isShwoDelICon :是否显示删除按钮
     */
    public static void startAct(BaseActivity activity, String bundleData,boolean isShwoDelICon) {
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("actType", bundleData);
            bundle.putBoolean("ARG_1" ,isShwoDelICon);
            // Request code 109 matches the result code that backAct sets.
            activity.startActivity(MyLoveCarListActivity.class, bundle, 109);
        }
    }

    @Override
    public LoveCarPresenter initPresenter() {
        return new LoveCarPresenter();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        MobclickAgent.onEvent(self, "mine_car");

        setTitle("我的爱车");

        // If extras exist but ARG_1 is absent, getBoolean falls back to true. Without any extras,
        // actType and couponId stay null.
        if (getIntent().getExtras() != null) {
            actType = getString("actType");
            isShwoDelICon = getBoolean("ARG_1",true);
            couponId = getString("ARG_2");
        }

        mycar_notcar = findViewById(R.id.mycar_notcar);
        mylovecar_viewpager = findViewById(R.id.mylovecar_viewpager);
        mylovecar_viewpagerdots = findViewById(R.id.mylovecar_viewpagerdots);
        // The pager width is the screen width minus dp2px(124), and the height is width*10/9 with
        // integer division. For example, a width of 708 gives a height of 786.
        mylovecar_viewpager.getLayoutParams().width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(124.0F);
        mylovecar_viewpager.getLayoutParams().height = mylovecar_viewpager.getLayoutParams().width*10/9;

        findViewById(R.id.rightTex).setVisibility(View.INVISIBLE);
        findViewById(R.id.back).setOnClickListener(this);
        erroTex = findViewById(R.id.erroTex);
        erroImage = findViewById(R.id.erroImage);
        loadBut = findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);
        erroLin = findViewById(R.id.erroLin);

        carRV = findViewById(R.id.carRV);
        // The adapter shares this same listData instance, so every change to listData below must
        // be followed by an adapter notify call.
        adapter = new MyCarAdapter(self, listData, position -> onCarItemSelected(position));
        adapter.setViewClickListener1(this);
        adapter.setisShwoDelICon(isShwoDelICon);
        carRV.bindAdapter(adapter);
        AppUtils.addFooterSpace(self, adapter, 74);
        addCarBut = findViewById(R.id.addCarBut);
        addCarBut.setOnClickListener(this);
        // Initial load; the outcome arrives in addDataList or manageErroLin.
        presenter.requestLoveCarList();
    }

    /**
     * Picker mode depends on the presenter's isSupportedAct. In the maintenance flow, a car
     * missing its year or displacement is sent to AddCarModelActivity to be completed, and the
     * selection is cleared so backing out returns no incomplete car. In the addlocalcar flow the
     * selection is kept. Any other supported act returns the car immediately. Outside picker mode,
     * the edit screen receives the list index along with the car.
     */
    private void onCarItemSelected(int carItemPosition) {
        if (presenter.isSupportedAct()) {
            //选择车辆成功,退出当前画面
            seleteLoveCarData = listData.get(carItemPosition);
            if (TextUtils.equals("maintenance", getActType())
                    && seleteLoveCarData != null
                    && seleteLoveCarData.isCarYearOrDisplacementNull()) {
                //保养需要补全车型年款和排量信息
                seleteLoveCarData = null;
                AddCarModelActivity.startAct(this, true, listData.get(carItemPosition), "maintenance");
            } else if (TextUtils.equals("addlocalcar", getActType())) {
                //添加本地车
                AddCarModelActivity.startAct(this, true, listData.get(carItemPosition), "addlocalcar");
            } else {
                backAct();
            }
        } else {
            AddCarActivity.startActivity(self, listData.get(carItemPosition), carItemPosition, couponId);
        }
    }

    /**
     * The presenter changes the default flags inside listData itself, so the adapter only needs a
     * redraw.
     */
    @Override
    public void seleteDefaultVehicle(int carItemPosition) {
        //设置默认车辆
        presenter.setDefaultCar(carItemPosition, listData);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the whole list from the presenter instead of removing the row locally.
     */
    @Override
    public void deleteDefaultVehicle(int carItemPosition) {
        //刷新爱车列表
        presenter.requestLoveCarList();
    }

    @Override
    public String getActType() {
        return actType;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            backAct();

        } else if (i == R.id.loadBut) {
            // A retry fetch runs when no error code has been recorded or the code is "1"; any
            // other value opens the add-car screen instead.
            if (TextUtils.isEmpty(isErro) || isErro.equals("1")) {
                presenter.requestLoveCarList();
            } else {
                AddCarActivity.startActivity(self, couponId);
            }
        } else if (i == R.id.addCarBut) {
            // The analytics event differs depending on whether the user currently has no cars.
            if (listData.size() == 0) {
                MobclickAgent.onEvent(self, "car_home_and_list_add");
            } else {
                MobclickAgent.onEvent(self, "car_list_add");
            }
            AddCarActivity.startActivity(self, couponId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through backAct so the result intent is always set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAct();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * erroString must be non-null. "1" shows the network error panel with a reload button, hides
     * the add button and records isErro. Any other value hides the panel and shows the add button.
     */
    @Override
    public void manageErroLin(String erroString) {
        if (erroString.equals("1")) {
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            addCarBut.setVisibility(View.GONE);
            isErro = "1";
        } else {
            erroLin.setVisibility(View.GONE);
            addCarBut.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtils.logInfo("--------------requestCode = " + requestCode + "-----resultCode = " + resultCode);
        // Result code 777 overrides every request code and closes this screen.
        if (777 == resultCode) {
            onBackPressed();
            return;
        }
        switch (requestCode) {
            // If the returned car is non-null, the row is edited: the car replaces the entry at
            // "position", which defaults to 0. When the returned car is the default ("1"),
            // setDefaultCar runs first. A null car means the row was deleted: it is removed, the
            // presenter picks a new default, and delListData handles the now-empty case.
            case 100:
                // 如果是修改或删除了车型信息，则刷新列表
                if (intent == null) {
                    return;
                }
                //只对修改和删除动作进行刷新
                this.setIsChange(true);
                int position = intent.getIntExtra("position", 0);
                LoveCarData loveCarData = (LoveCarData) intent.getExtras().getSerializable("bundle");
                if (loveCarData != null) {
                    if (TextUtils.equals(loveCarData.getIsDefault(), "1")) {
                        presenter.setDefaultCar(position, listData);
                    }
                    //替换对象
                    listData.remove(position);
                    listData.add(position, loveCarData);
                } else {
                    //删除车辆操作
                    listData.remove(position);
                    //1,选择最新添加的车辆为默认 2：如果没有车，展示无车的数据
                    presenter.selectLatestDefault(position, listData);
                    delListData();
                }
                adapter.notifyDataSetChanged();
                break;
            case 108:
                // 如果是新增了车型信息，则刷新列表
                if (resultCode != 108) {
                    return;
                }
                this.setIsChange(true);
                presenter.requestLoveCarList();
                break;
            case REQUEST2:
                //选择车辆成功
                if (resultCode != RESULT_OK) {
                    return;
                }
                LoveCarData data = getSerializable(intent, "bundle");
                if (data != null) {
                    seleteLoveCarData = data;
                    backAct();
                }
                break;
        }
    }

    @Override
    public List<LoveCarData> getListData() {
        return listData;
    }


    /**
     * Replaces the list contents. The no-car view is hidden first so a non-empty reload clears a
     * previous empty state. Every empty response installs a fresh pager adapter and adds another
     * page listener.
     */
    @Override
    public void addDataList(List<LoveCarData> dataList) {
        mycar_notcar.setVisibility(View.GONE);
        listData.clear();
        if (dataList.size() > 0) {
            listData.addAll(dataList);
            adapter.notifyDataSetHasChanged();
        } else {
            mycar_notcar.setVisibility(View.VISIBLE);
            mylovecar_viewpager.setOffscreenPageLimit(3);
            mylovecar_viewpager.setPageMargin(DensityUtil.dp2px(15.0F));
            mylovecar_viewpager.setPageTransformer(true, new ZoomPageTransformer());
            mylovecar_viewpager.setAdapter(new PagerAdapter() {

                // After each notifyDataSetChanged, this makes the next five getItemPosition calls
                // return POSITION_NONE, forcing the pager to re-instantiate every page; after that
                // the default answer is used.
                private int refreshCount = 0;

                @Override
                public int getCount() {
                    return 5;
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                    return view.equals(o);
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    // The view is inflated without attaching and then added by hand at index 0;
                    // the view itself is the page key matched in isViewFromObject.
                    View v = AppUtils.inflateViewInGroup(container.getContext(),R.layout.item_addcar_hint,container,false);
                    ImageView addcar_img = v.findViewById(R.id.addcar_img);
                    // Positions 0 to 3 pick hints 1 to 4, and any other position, which here is
                    // only 4, picks hint 5.
                    int drawableId = position == 0?R.mipmap.icon_addcar_hint1:
                                                        position == 1?R.mipmap.icon_addcar_hint2:
                                                            position == 2?R.mipmap.icon_addcar_hint3:
                                                                position == 3?R.mipmap.icon_addcar_hint4:R.mipmap.icon_addcar_hint5;
                    addcar_img.setImageResource(drawableId);
                    container.addView(v, 0);
                    return v;
                }

                @Override
                public int getItemPosition(@NonNull Object object) {
                    if (refreshCount > 0) {
                        refreshCount--;
                        return POSITION_NONE;
                    }
                    return super.getItemPosition(object);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public void notifyDataSetChanged() {
                    this.refreshCount = getCount();
                    super.notifyDataSetChanged();
                }
            });
            mylovecar_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    changeDot(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Sets up the dots for the first page before it is shown.
            changeDot(0);
            mylovecar_viewpager.setCurrentItem(0);
        }
        // Runs in both branches so the car list also redraws after being cleared.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void backAct() {
        Intent i = new Intent();
        i.putExtra("intent", isChange);
        if (seleteLoveCarData != null) {
            Bundle b = new Bundle();
            b.putSerializable("bundle", seleteLoveCarData);
            i.putExtras(b);
        }
        if (TextUtils.equals(getActType(), "myLoveCar")) {
            if (listData == null || listData.size() == 0) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("myLoveCarFinish"));
            }
        }
        setResult(109, i);
        finish();
    }

    @Override
    public void delListData() {
        // Passes "2", which hides the error panel and shows the add button; the hint carousel is
        // not shown from here.
        if (listData.size() == 0) {

            manageErroLin("2");
        }
    }

    @Override
    public void click(int position) {
        MobclickAgent.onEvent(self, "car_list_default");
        //设置为默认车辆
        presenter.changeDefaultCar(listData.get(position).getId(), position);
    }

    @Override
    public void deleteClick(int position) {
        MobclickAgent.onEvent(self, "car_list_delete");
        String content = "车辆信息删除后无法恢复，确定删除？";
        // Stored so that onConfirmClicked can find the car after the dialog closes; the list must
        // not change while the dialog is open.
        deletePosition = position;
        // A car that is under review gets a stronger warning text.
        if (listData.get(position).isReviewing()) {
            content = "您的爱车正在进行年检待办，确定删除？";
        }
        ConfirmDialog dialog = new ConfirmDialog(104, "提示", content, "确定");
        dialog.setListener(this);
        dialog.show(self);
    }

    @Override
    public void onConCancelClicked(int selectId) {
    }

    @Override
    public void onConfirmClicked(int selectId) {
        // Only dialog id 104, the delete dialog, triggers an action; the car at the stored
        // deletePosition is deleted through the presenter.
        switch (selectId) {
            default:
                break;
            case 104://删除车辆
                MobclickAgent.onEvent(self, "car_list_delete");
                presenter.deleteLoveCar(listData.get(deletePosition).getId(), deletePosition);
                break;
        }
    }

    @Override
    public void setIsChange(boolean ischange) {
        isChange = ischange;
    }

    /**
     * Fragment variant that builds the same bundle and uses the same request code 109.
     */
    public static void startAct(ArgumentFragment fragment, String bundleData, boolean isShwoDelICon) {
        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("actType", bundleData);
            bundle.putBoolean("ARG_1" ,isShwoDelICon);
            fragment.startActivity(MyLoveCarListActivity.class, bundle, 109);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_car;
    }

}
