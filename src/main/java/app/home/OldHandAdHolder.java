/*
 * Shows an ad block in one of two layouts: a two-image row when exactly two ads arrive, or a
 * three-image arrangement sized to the screen when three or more do. bindAds copies the list into
 * mOldHandAdList, which onClick later reads to decide which ad a tapped image opens. The holder
 * itself is the click listener for all five image views, mapping each to a list position. With a
 * single ad the block is made visible but every row stays hidden.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payment.AdJumper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.util.FrescoImageLoader;

import app.fragment.ArgumentFragment;

/**
 * 老司机广告视图.
 */
public class OldHandAdHolder extends BaseStateView implements View.OnClickListener{

    private TextView oldHandTex; //标题
    private View oldHandLayoutThree; //第三行布局
    private LinearLayout oldHandLinLin2; //第二行线性布局
    private LinearLayout oldHandLinLin3; //第三行线性布局

    private SimpleDraweeView oldHandImg21; //第二行第一张
    private SimpleDraweeView oldHandImg22; //第二行第二张
    private SimpleDraweeView oldHandImg31; //第三行第一张
    private SimpleDraweeView oldHandImg32; //第三行第二张
    private SimpleDraweeView oldHandImg33; //第三行第三张

    /**
     * Owned copy of the last bound list, cleared and refilled by each non-empty bind; a null or
     * empty bind returns before the clear, so the previous ads remain while the block is hidden.
     */
    private List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> mOldHandAdList = new ArrayList<>();

    public OldHandAdHolder(ArgumentFragment isFragmentStart, View view) {
        super(isFragmentStart, view);
    }

    @Override
    public void initView() {

        oldHandTex = (TextView) findView(R.id.oldHandTex);
        oldHandLayoutThree = findView(R.id.oldHandLayoutThree);
        oldHandLinLin2 = (LinearLayout) findView(R.id.oldHandLinLin2);
        oldHandLinLin3 = (LinearLayout) findView(R.id.oldHandLinLin3);
        oldHandImg21 = (SimpleDraweeView) findView(R.id.oldHandImg21);
        oldHandImg22 = (SimpleDraweeView) findView(R.id.oldHandImg22);
        oldHandImg31 = (SimpleDraweeView) findView(R.id.oldHandImg31);
        oldHandImg32 = (SimpleDraweeView) findView(R.id.oldHandImg32);
        oldHandImg33 = (SimpleDraweeView) findView(R.id.oldHandImg33);

        // All five images share this holder as listener; onClick tells them apart by view id.
        oldHandImg21.setOnClickListener(this);
        oldHandImg22.setOnClickListener(this);
        oldHandImg31.setOnClickListener(this);
        oldHandImg32.setOnClickListener(this);
        oldHandImg33.setOnClickListener(this);
    }

    /**
     * 设置广告数据,在adInfoTypeFive中根据位置Index获取当前广告数据
     */
    public void bindAds(List<GetAdInfoRes.AdveMapBean.AdveInfoListBean> adInfoTypeFive) {

        // Hidden first so a null or empty list leaves the whole block hidden.
        setVisible(false);

        if (adInfoTypeFive == null || adInfoTypeFive.isEmpty()) {
            //隐藏广告
            return;
        }

        setVisible(true);

        mOldHandAdList.clear();
        mOldHandAdList.addAll(adInfoTypeFive);

        // The title and all rows start hidden; the branches below reveal only those needed for
        // this count.
        oldHandTex.setVisibility(View.GONE);   //标题。。。暂时GONE
        oldHandLinLin2.setVisibility(View.GONE);
        oldHandLinLin3.setVisibility(View.GONE);
        oldHandLayoutThree.setVisibility(View.GONE);


        // Exactly two ads use row two; three or more use row three and show only the first three,
        // ignoring the rest.
        if (mOldHandAdList.size() == 2) {    //第二行显示两张
            oldHandTex.setVisibility(View.VISIBLE);
            oldHandLinLin2.setVisibility(View.VISIBLE);
            //设置图片
            FrescoImageLoader.showImage(oldHandImg21, adInfoTypeFive.get(0).getAdveImgUrl());
            FrescoImageLoader.showImage(oldHandImg22, adInfoTypeFive.get(1).getAdveImgUrl());

        } else if (mOldHandAdList.size() >= 3){

            oldHandLayoutThree.setVisibility(View.VISIBLE);
            oldHandTex.setVisibility(View.VISIBLE);
            oldHandLinLin3.setVisibility(View.VISIBLE);

            //调整layout3三张图的大小
            int pad = DensityUtil.dp2px(CNApplication.getInstance(), 35);
            int w = DensityUtil.getScreenWidth(CNApplication.getInstance()) - pad;
            ViewGroup.LayoutParams lp31 = oldHandImg31.getLayoutParams();
            lp31.width = w * 165 / 340;
            lp31.height = w * 165 / 340;
            oldHandImg31.setLayoutParams(lp31);
            w = DensityUtil.getScreenWidth(CNApplication.getInstance()) - pad;
            ViewGroup.LayoutParams lp32 = oldHandImg32.getLayoutParams();
            lp32.width = w * 175 / 340;
            lp32.height = lp32.width * 80 / 175;
            oldHandImg32.setLayoutParams(lp32);
            ViewGroup.LayoutParams lp33 = oldHandImg33.getLayoutParams();
            lp33.width = w * 175 / 340;
            lp33.height = lp33.width * 80 / 175;
            oldHandImg33.setLayoutParams(lp33);
            //设置图片
            FrescoImageLoader.showImage(oldHandImg31, adInfoTypeFive.get(0).getAdveImgUrl());
            FrescoImageLoader.showImage(oldHandImg32, adInfoTypeFive.get(1).getAdveImgUrl());
            FrescoImageLoader.showImage(oldHandImg33, adInfoTypeFive.get(2).getAdveImgUrl());

        }
    }

    @Override
    public void onClick(View v) {
        // Images in the same position of row two and row three open the same list entry: first,
        // second, third. Each case returns early under its size check, then records an analytics
        // event numbered by position and opens that entry's target.
        switch (v.getId()) {
            case R.id.oldHandImg21:
            case R.id.oldHandImg31:
                if (mOldHandAdList == null || mOldHandAdList.size() == 0) return;
                //统计,跳转第 1 个
                MobclickAgent.onEvent(activity, "home_old_driver_01");
                AdJumper.jump(activity, mOldHandAdList.get(0), mOldHandAdList.get(0).getChannel(), mOldHandAdList.get(0).getApplicationName(), mOldHandAdList.get(0).getLinkAddress());
                break;
            case R.id.oldHandImg22:
            case R.id.oldHandImg32:
                if (mOldHandAdList == null || mOldHandAdList.size() < 1) return;
                //统计,跳转第 2 个
                MobclickAgent.onEvent(activity, "home_old_driver_02");
                AdJumper.jump(activity, mOldHandAdList.get(1), mOldHandAdList.get(1).getChannel(), mOldHandAdList.get(1).getApplicationName(), mOldHandAdList.get(1).getLinkAddress());
                break;
            case R.id.oldHandImg33:
                if (mOldHandAdList == null || mOldHandAdList.size() < 2) return;
                //统计,跳转第 3 个
                MobclickAgent.onEvent(activity, "home_old_driver_03");
                AdJumper.jump(activity, mOldHandAdList.get(2), mOldHandAdList.get(2).getChannel(), mOldHandAdList.get(2).getApplicationName(), mOldHandAdList.get(2).getLinkAddress());
                break;
            default:
                break;
        }
    }
}
