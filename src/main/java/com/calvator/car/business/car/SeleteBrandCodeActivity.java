/*
 * Lets the user pick a car brand and opens AddCarModelActivity for that brand, passing the
 * incoming actType along. The presenter loads brands, and addList flattens the letter-grouped
 * response into listData for the main ListView. It also fills listHotData for a header grid and
 * feeds the section letters to the side bar. Because the header always sits at ListView position
 * 0, every list position is offset by one from its listData index. isWaitClosed can forward the
 * current intent to another activity named in the extras.
 */
package com.calvator.car.business.car;

import android.content.ComponentName;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.car.adapter.SeleteBrandCodeHotyAdapter;
import com.calvator.car.business.car.adapter.SeleteBrandCodeyAdapter;
import com.calvator.car.business.car.javabean.res.BrandList;
import com.calvator.car.business.car.javabean.res.BrandListResData;
import com.calvator.car.business.car.javabean.res.BrandsList;
import com.calvator.car.pinyin.SideBar;
import com.calvator.car.view.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import contract.BrandSelectContract.BrandSelectView;

import app.presenter.BrandListPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import comparator.PinyinComparator;

//选择品牌页
public class SeleteBrandCodeActivity extends BaseMvpActivity<BrandSelectView, BrandListPresenter> implements View.OnClickListener, BrandSelectView {
    /**
     * The actType values below select which flow the brand pick serves.
     */
    public static final String maintenance = "maintenance";//保养记账选择品牌
    public static final String fenvomex = "fenvomex";//救援选择品牌
    public static final String addAct = "addAct";//新增车型选择
    public static final String myLoveCar = "myLoveCar";//我的爱车
    public static final String addLocalCar = "addlocalcar";//添加本地车辆
    private String actType;//进入品牌页的类型
    //品牌列表
    private List<BrandList> listData = new ArrayList<>();
    //热门元素的列表
    private List<BrandList> listHotData = new ArrayList<>();

    private ImageView erroImage;
    private TextView erroTex, loadBut;
    private LinearLayout erroLin;


    /**
     * Extra key holding a fully qualified activity class name that isWaitClosed forwards to.
     */
    public static String CLASSNAME = "ToActivityClassName";
    private String className;

    private ListView choiceBrandList;
    private SeleteBrandCodeHotyAdapter seleteBrandCodeHotyAdapter;
    private SeleteBrandCodeyAdapter seleteBrandCodeyAdapter;
    private View hotSeleteBrandView;
    private NoScrollGridView hotGridView;
    private SideBar sideBar;
    private TextView dialog;
    private PinyinComparator pinyinComparator;


    @Override
    public void initViews(Bundle savedInstanceState) {
        // Extras must be present; a null bundle would fail at the next line.
        Bundle extra = getIntent().getExtras();
        actType = extra.getString("actType");
        className = extra.getString(CLASSNAME);

        erroTex = findViewById(R.id.erroTex);
        erroImage = findViewById(R.id.erroImage);
        loadBut = findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);
        erroLin = findViewById(R.id.erroLin);

        findViewById(R.id.rightTex).setVisibility(View.INVISIBLE);
        setTitle("选择品牌");
        MobclickAgent.onEvent(self, "vc_mine_car_brand");
        initPinYin();
        pinyinComparator = new PinyinComparator();
        Collections.sort(listData, pinyinComparator);
        choiceBrandList = findViewById(R.id.choiceBrandList);
        seleteBrandCodeyAdapter = new SeleteBrandCodeyAdapter(listData, self);

        seleteBrandCodeHotyAdapter = new SeleteBrandCodeHotyAdapter(listHotData, self, brand -> onHotBrandClicked(brand));
        hotSeleteBrandView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_hot_selete_hot_brand, null);
        hotGridView = hotSeleteBrandView.findViewById(R.id.hotGridView);
        hotGridView.setAdapter(seleteBrandCodeHotyAdapter);
        // Visibility is set before the header is added. Even when hidden, the header keeps
        // occupying position 0.
        ListHeadIsVisity();
        choiceBrandList.addHeaderView(hotSeleteBrandView);
        choiceBrandList.setAdapter(seleteBrandCodeyAdapter);
        choiceBrandList.setOnItemClickListener((parent, view, position, id) -> onBrandItemClicked(parent, view, position, id));
        presenter.loadBrandList();
    }

    /**
     * Position 0 is the hot-brand header; any other position maps to listData[position - 1], so
     * tapping position 3 opens listData[2].
     */
    private void onBrandItemClicked(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            return;//热门0
        }
        toDetailsActivity(listData.get(position - 1));
    }

    @Override
    public void initPinYin() {
        sideBar = findViewById(R.id.sidrbar);
        dialog = findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(section -> scrollToSection(section));
    }

    /**
     * "热" scrolls to the header. Any other letter jumps to the first brand in that section, plus
     * one for the header; -1 means no brand has that letter, so nothing scrolls.
     */
    private void scrollToSection(String s) {
        if (s.equals("热")) {
            choiceBrandList.setSelection(0);
        } else {
            int position = seleteBrandCodeyAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                choiceBrandList.setSelection(position + 1);
            }
        }
    }

    /**
     * 根据热门数据显示或隐藏头部
     */
    @Override
    public void ListHeadIsVisity() {
        if (listHotData.size() == 0) {
            hotSeleteBrandView.setVisibility(View.GONE);
        } else {
            hotSeleteBrandView.setVisibility(View.VISIBLE);
        }

    }

    private void onHotBrandClicked(BrandList brandList) {
        MobclickAgent.onEvent(self, "car_brand_hot");
        toDetailsActivity(brandList);
    }

    @Override
    public void manageErroLin(String erroString) {
        if (erroString.equals("1")) {
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);
        } else if (erroString.equals("2")) {
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.tjclxx);
            erroTex.setText("暂无车牌信息");
            loadBut.setVisibility(View.GONE);
        } else {
            erroLin.setVisibility(View.GONE);
        }

    }


    /**
     * 刷新页面数据
     *
     * @param list2 获取到的数据
     */
    @Override
    public void addList(BrandListResData list2) {
        List<String> letters = new ArrayList<>();
        List<BrandList> list = new ArrayList<>();
        List<BrandList> listHot = new ArrayList<>();
        List<BrandsList> brandsList = new ArrayList<BrandsList>();
        brandsList.addAll(list2.getBrands());
        if (list2.getHot().size() > 0) {
            listHot.addAll(list2.getHot());
            letters.add("热");
        }
        for (int i = 0; i < brandsList.size(); i++) {
            List<BrandList> brandLists = new ArrayList<BrandList>();
            brandLists.addAll(brandsList.get(i).getBrand());
            for (int j = 0; j < brandLists.size(); j++) {
                list.add(brandLists.get(j));
            }
            letters.add(brandsList.get(i).getLetter());
        }
        sideBar.setB(letters);
        if (listData.size() > 0) {
            listData.clear();
        }
        if (listHotData.size() > 0) {
            listHotData.clear();
        }
        listData.addAll(list);
        listHotData.addAll(listHot);
        ListHeadIsVisity();
        // Both adapters share the field lists, which is why the lists are cleared and refilled in
        // place above.
        seleteBrandCodeHotyAdapter.notifyDataSetInvalidated();
        seleteBrandCodeyAdapter.notifyDataSetChanged();

    }

    @Override
    public void toDetailsActivity(BrandList data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", data);
        bundle.putString("actType", actType);
        startActivity(AddCarModelActivity.class, bundle);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loadBut) {
            presenter.loadBrandList();
        }
    }


    /**
     * No CLASSNAME extra is set here, so isWaitClosed skips forwarding for screens opened this
     * way.
     */
    public static void startAct(BaseActivity activity, String bundleData) {
        Bundle bundle = new Bundle();
        bundle.putString("actType", bundleData);
        BaseActivity.startAct(activity, null, SeleteBrandCodeActivity.class, bundle);
    }

    @Override
    public BrandListPresenter initPresenter() {
        return new BrandListPresenter();
    }

    @Override
    public boolean isWaitClosed() {
        if (!TextUtils.isEmpty(className)) {
            getIntent().removeExtra(CLASSNAME);
            getIntent().removeExtra("actType");
            if (!TextUtils.equals(className, this.getClass().getName())) {
                try {
                    ComponentName comp = new ComponentName(this, Class.forName(className));
                    startActivity(getIntent().setComponent(comp));
                    in();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_selete_brand_code;
    }

}
