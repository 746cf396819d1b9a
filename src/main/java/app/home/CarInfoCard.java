/*
 * Drives the home-screen car card. setCar stores the current car, and refreshCarCard picks which
 * of the six state groups to show, wiring click listeners only for the tap areas of the states it
 * shows. When the car has both a VIN and an engine number, a violation query is posted through the
 * activity's RequestViewModel.Api. Its result comes back through the observer that initViews
 * registers, reaching updatePeccancyInfo, which writes the totals into loveCar and re-evaluates
 * the hint bubbles. refreshHintGroups decides the four bubbles from loveCar and from preference
 * keys that the bubble click handlers write, so a tapped bubble stays hidden on later refreshes.
 * initViews must run before setCar, because every refresh dereferences the views it binds.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.car.AddCarActivity;
import com.calvator.car.business.car.MyLoveCarActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.expedite.ExpeditedServiceActivity;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.user.login.res.IsVIPRRes;
import com.calvator.car.business.violation.activity.QueryTrafficViolationsActivity;
import com.calvator.car.business.violation.entity.req.PeccancyQueryReq;
import com.calvator.car.business.violation.entity.res.PeccancyQueryDataRes;
import com.calvator.car.business.violation.entity.res.PeccancyQueryRes;
import com.umeng.analytics.MobclickAgent;

import app.config.AppStateViewModel;
import display.DensityUtil;
import app.fragment.ArgumentFragment;
import app.network.RequestViewModel;
import app.ui.state.BaseStateView;
import app.util.AppUtils;
import app.util.LogUtils;
import app.util.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 车辆信息管理块（无车、违章、年检等多种状态，由内联 Group 控制展示）。
 */
public class CarInfoCard extends BaseStateView implements View.OnClickListener {

    private Group noCarGroup;    // 状态1：无车
    private Group peccancyGroup; // 状态2：显示违章
    private Group annualGroup;    // 状态3：年检相关
    private Group incompleteInfoGroup; // 状态4：车辆信息不全
    private Group noInspectionGroup; // 状态5：无年检
    private Group carGroup;   // 状态6：已有车辆

    //无车
    private ImageView noCarImage;
    private TextView noCarHint1;
    private TextView noCarHint2;

    //提示气泡
    private ImageView violationHintImage1;
    private ImageView violationHintImage2;
    private ImageView annualHintImage1;
    private ImageView annualHintImage2;
    private TextView violationNoteText; //文本提示
    private TextView annualNoteText; //文本提示

    private TextView carHint1;
    private TextView carHint2;
    private TextView carHint3;
    private TextView carHint4;

    //显示违章信息
    private TextView  peccancyCountText;
    private TextView deductionText;
    private TextView fineText;
    private TextView inspectionDaysText;
    private TextView violationHintText; //提示文案
    private TextView annualHintText; //提示文案

    private ImageView noDataImage1;
    private TextView noDataHint1;
    private TextView noDataHint11;

    private ImageView noDataImage2;
    private TextView noDataHint2;
    private TextView noDataHint22;

    private ImageView carImage; //汽车图片
    private ImageView plateImage; //车牌号图片
    private TextView plateText;//车牌号

    private View separationView;

    private Group hintGroup1;  //气泡1

    private Group hintGroup2;  //气泡2

    private Group hintGroup3;  //气泡3

    private Group hintGroup4;  //气泡4

    private LoveCarData loveCar;     // 当前爱车数据
    /**
     * Bubble wording taken from the VIP state; it stays null until a VIP result carrying a text
     * map arrives, and until then applyTextMap leaves the four texts unchanged.
     */
    private IsVIPRRes.TextMap textMap;
    /**
     * Tap areas for the six state groups, in order; refreshCarCard clears all six and re-registers
     * only those of the states it shows, so taps on a hidden state's area never reach onClick.
     */
    private View carStyle1Click;
    private View carStyle2Click;
    private View carStyle3Click;
    private View carStyle4Click;
    private View carStyle5Click;
    private View carStyle6Click;

    public CarInfoCard(BaseActivity activity, View root) {
        super(activity, root);
    }

    public CarInfoCard(ArgumentFragment fragment, View root) {
        super(fragment, root);
    }

    /**
     * Copies the four bubble strings from textMap. It does nothing until textMap is set, either
     * from the cached VIP value in initViews or from onVipResult.
     */
    private void applyTextMap() {
        if (textMap == null) {
            return;
        }
        violationHintText.setText(textMap.getHavePeccancy());
        violationNoteText.setText(textMap.getNoPeccancy());
        annualNoteText.setText(textMap.getNoReview());
        annualHintText.setText(textMap.getHaveReview());
    }

    /**
     * Handles the violation query result. With no car it only shows placeholders. Otherwise it
     * first resets the three totals on loveCar to "0", so a missing response leaves zeros on the
     * car while the screen shows "--".
     */
    private void updatePeccancyInfo(PeccancyQueryDataRes data) {
        if (null == loveCar) {
            peccancyCountText.setText("--");
            deductionText.setText("--");
            fineText.setText("--");
            refreshHintGroups();
            return;
        }

        loveCar.setSumPeccancy("0");
        loveCar.setSumDeduction("0");
        loveCar.setSumfine("0");

        if (null == data || null == data.getData()) {
            peccancyCountText.setText("--");
            deductionText.setText("--");
            fineText.setText("--");
        } else {
            PeccancyQueryRes content = data.getData();

            PeccancyQueryRes.PeccancyDetailsBean bean = null;
            // Choosing the detail: with [unavailable, available, available] the loop stops at the
            // second record; if none is available the loop ends on the last one. An empty or null
            // list leaves loveCar's stored detail as it was.
            if(content.getPeccancyDetails() != null && content.getPeccancyDetails().size()>0) {
                // 取第一条可用的违章记录，没有则取最后一条
                for (int i = 0; i < content.getPeccancyDetails().size(); i++) {
                    bean = content.getPeccancyDetails().get(i);
                    if (bean.isAvailable()) {
                        break;
                    }
                }
                loveCar.setPeccancydetailsbean(bean);
            }

            // The count is the number of detail records, so three records give "3"; deduction and
            // fine fall back to "0" when the response leaves them null or empty.
            loveCar.setSumPeccancy(content.getPeccancyDetails() == null ? "0" : content.getPeccancyDetails().size() + "");
            loveCar.setSumDeduction(TextUtils.isEmpty(content.getDeductionTotal()) ? "0" : content.getDeductionTotal() + "");
            loveCar.setSumfine(TextUtils.isEmpty(content.getFineTotal()) ? "0" : content.getFineTotal() + "");

            peccancyCountText.setText(loveCar.getSumPeccancy());
            deductionText.setText(loveCar.getSumDeduction());
            fineText.setText(loveCar.getSumfine());
        }

        // The bubbles depend on the totals and the detail just stored, so they are re-evaluated
        // after every result.
        refreshHintGroups();
    }

    /**
     * A null VIP result is ignored, which keeps the last text map.
     */
    private void onVipResult(IsVIPRRes res) {
        if (res == null) {
            return;
        }
        textMap = res.getTextMap();
        applyTextMap();
    }

    /**
     * Target of the delayed post; it skips the refresh when hintGroup1 was never bound.
     */
    private void refreshHintsIfBound() {
        if (hintGroup1 != null) {
            refreshHintGroups();
        }
    }

    /**
     * Re-evaluates the bubbles one second after a bubble tap, once the handler has written its
     * preference key. Posting on hintGroup1 requires initViews to have run.
     */
    private void scheduleHintRefresh() {
        hintGroup1.postDelayed(this::refreshHintsIfBound, 1000);
    }

    /**
     * Starts by resetting every state group, the separator, all six tap listeners and
     * noDataImage2's margins, so each call begins from a blank card and only the states chosen
     * below end up visible.
     */
    private void refreshCarCard() {
        noCarGroup.setVisibility(View.GONE);
        peccancyGroup.setVisibility(View.GONE);
        annualGroup.setVisibility(View.GONE);
        incompleteInfoGroup.setVisibility(View.GONE);
        noInspectionGroup.setVisibility(View.GONE);
        carGroup.setVisibility(View.GONE);
        separationView.setVisibility(View.GONE);
        carStyle1Click.setOnClickListener(null);
        carStyle2Click.setOnClickListener(null);
        carStyle3Click.setOnClickListener(null);
        carStyle4Click.setOnClickListener(null);
        carStyle5Click.setOnClickListener(null);
        carStyle6Click.setOnClickListener(null);
        ConstraintLayout.LayoutParams noDataImage2Params = (ConstraintLayout.LayoutParams) noDataImage2.getLayoutParams();
        noDataImage2Params.setMargins(0, 0, 0, 0);

        // No car: only the add-car state is shown. refreshHintGroups then leaves every bubble
        // hidden, because it needs a car.
        if (null == loveCar) {
            noCarGroup.setVisibility(View.VISIBLE);
            carGroup.setVisibility(View.GONE);
            carStyle1Click.setOnClickListener(this);
            refreshHintGroups();
        } else {
            carGroup.setVisibility(View.VISIBLE);
            carStyle6Click.setOnClickListener(this);
            if (TextUtils.isEmpty(loveCar.getPlateNumber())) {
                plateText.setText("完善车牌");
            } else {
                plateText.setText(loveCar.getPlateNumber());
            }
            // These record whether the violation and inspection states are shown; the separator
            // placement below depends on both.
            boolean style2Addded = false;
            boolean style3Addded = false;
            // Without a VIN or an engine number the query cannot be built, so the incomplete-info
            // state is shown and the bubbles are refreshed at once. In the other branch the
            // refresh waits for the query result.
            if (TextUtils.isEmpty(loveCar.getVinNo()) || TextUtils.isEmpty(loveCar.getEngineNo())) {
                peccancyCountText.setText("--");
                deductionText.setText("--");
                fineText.setText("--");
                incompleteInfoGroup.setVisibility(View.VISIBLE);
                carStyle4Click.setOnClickListener(this);
                refreshHintGroups();
            } else {
                PeccancyQueryReq req = new PeccancyQueryReq();
                req.setPlateNumber(loveCar.getPlateNumber());
                req.setVin(loveCar.getVinNo());
                req.setEngine(loveCar.getEngineNo());
                req.setCarModel(loveCar.getPeccancyCar());
                peccancyGroup.setVisibility(View.VISIBLE);
                style2Addded = true;
                // Posts with no loading indicator. The response does not come back here; it
                // arrives through the result observer set up in initViews, which calls
                // updatePeccancyInfo.
                activity.getViewModel(RequestViewModel.Api.class)
                        .setLoading(false)
                        .post("/v6_3/peccancy/query", req, PeccancyQueryDataRes.class);
                carStyle2Click.setOnClickListener(this);
            }

            if (loveCar.isExistLastInspectionDay()) {
                annualGroup.setVisibility(View.VISIBLE);
                style3Addded = true;
                carStyle3Click.setOnClickListener(this);
                // A negative day count means the inspection is overdue: -5 shows "年检逾期" with 5,
                // while 12 shows "距离年检" with 12.
                if (loveCar.getLastInspectionDay() < 0) {
                    carHint4.setText("年检逾期");
                    inspectionDaysText.setText(Integer.toString(-loveCar.getLastInspectionDay()));
                } else {
                    carHint4.setText("距离年检");
                    inspectionDaysText.setText(Integer.toString(loveCar.getLastInspectionDay()));
                }
            } else {
                noInspectionGroup.setVisibility(View.VISIBLE);
                carStyle5Click.setOnClickListener(this);
            }
            // The separator anchor depends on which states are shown. Both give guide3. Neither
            // (incomplete info plus no inspection) gives guide4. Violation only gives guide5 plus
            // a 15dp left margin on noDataImage2's params. Inspection only matches no branch, so
            // the separator stays GONE from the reset above.
            ConstraintLayout.LayoutParams separationParams = (ConstraintLayout.LayoutParams) separationView.getLayoutParams();
            if (style2Addded && style3Addded) {
                separationParams.leftToLeft = R.id.index_headguide3;
                separationView.setVisibility(View.VISIBLE);
                separationView.setLayoutParams(separationParams);
            } else if (!style2Addded && !style3Addded) {
                separationParams.leftToLeft = R.id.index_headguide4;
                separationView.setVisibility(View.VISIBLE);
                separationView.setLayoutParams(separationParams);
            } else if (style2Addded && !style3Addded) {
                separationParams.leftToLeft = R.id.index_headguide5;
                separationView.setVisibility(View.VISIBLE);
                separationView.setLayoutParams(separationParams);
                noDataImage2Params.setMargins(DensityUtil.dp2px(15.0f), 0, 0, 0);
            }
        }
    }

    /**
     * Binds all views and then registers the observers. Every bubble text and image routes to
     * onClick, where its id picks the handler.
     */
    @Override
    public void initViews() {
        noCarImage = findView(R.id.index_headnocar_img1);
        noCarHint1 = findView(R.id.index_headnocar_hint1);
        noCarHint2 = findView(R.id.index_headnocar_hint2);
        carHint1 = findView(R.id.index_headcar_hint1);
        peccancyCountText = findView(R.id.index_headcar_hint1num);
        carHint2 = findView(R.id.index_headcar_hint2);
        deductionText = findView(R.id.index_headcar_hint2num);
        carHint3 = findView(R.id.index_headcar_hint3);
        fineText = findView(R.id.index_headcar_hint3num);
        carHint4 = findView(R.id.index_headcar_hint4);
        inspectionDaysText = findView(R.id.index_headcar_hint4num);
        separationView = findView(R.id.index_headcar_separation);
        // The separator starts INVISIBLE here; refreshCarCard later sets it to GONE or VISIBLE.
        separationView.setVisibility(View.INVISIBLE);

        noDataImage1 = findView(R.id.index_headcarnodata_img1);
        noDataHint1 = findView(R.id.index_headcarnodata_hint1);
        noDataHint11 = findView(R.id.index_headcarnodata_hint11);

        noDataImage2 = findView(R.id.index_headcarnodata_img2);
        noDataHint2 = findView(R.id.index_headcarnodata_hint2);
        noDataHint22 = findView(R.id.index_headcarnodata_hint22);
        carImage = findView(R.id.index_headcar_car);


        plateImage = findView(R.id.index_headcar_licenseplateimg);
        plateText = findView(R.id.index_headcar_licenseplate);

        carStyle1Click = findView(R.id.index_headcar_style1click);
        carStyle2Click = findView(R.id.index_headcar_style2click1);
        carStyle3Click = findView(R.id.index_headcar_style3click);
        carStyle4Click = findView(R.id.index_headcar_style4click);
        carStyle5Click = findView(R.id.index_headcar_style5click);
        carStyle6Click = findView(R.id.index_headcar_style6click);
        // These first listeners last only until the first refreshCarCard, which clears them and
        // re-registers per state. Styles 3 and 6 get a listener only from refreshCarCard.
        carStyle1Click.setOnClickListener(this);
        carStyle2Click.setOnClickListener(this);
        carStyle4Click.setOnClickListener(this);
        carStyle5Click.setOnClickListener(this);

        violationNoteText = findView(R.id.index_violatehint1);
        violationHintText = findView(R.id.index_violatehint2);
        annualNoteText = findView(R.id.index_annualreviewhint1);
        annualHintText = findView(R.id.index_annualreviewhint2);
        violationHintImage1 = findView(R.id.index_violatehintimg1);
        violationHintImage2 = findView(R.id.index_violatehintimg2);
        annualHintImage1 = findView(R.id.index_annualreviewhintimg1);
        annualHintImage2 = findView(R.id.index_annualreviewhintimg2);
        violationNoteText.setOnClickListener(this);
        violationHintText.setOnClickListener(this);
        annualNoteText.setOnClickListener(this);
        annualHintText.setOnClickListener(this);
        violationHintImage1.setOnClickListener(this);
        violationHintImage2.setOnClickListener(this);
        annualHintImage1.setOnClickListener(this);
        annualHintImage2.setOnClickListener(this);

        noCarGroup = findView(R.id.index_headcar_style1);
        peccancyGroup = findView(R.id.index_headcar_style2);
        annualGroup = findView(R.id.index_headcar_style3);
        incompleteInfoGroup = findView(R.id.index_headcar_style4);
        noInspectionGroup = findView(R.id.index_headcar_style5);
        carGroup = findView(R.id.index_headcar_style6);
        hintGroup1 = findView(R.id.index_hint1_style1);
        hintGroup2 = findView(R.id.index_hint1_style2);
        hintGroup3 = findView(R.id.index_hint2_style1);
        hintGroup4 = findView(R.id.index_hint2_style2);

        // Placeholders until a car and its query result arrive. No car is set yet, so
        // refreshHintGroups hides every bubble.
        peccancyCountText.setText("--");
        deductionText.setText("--");
        fineText.setText("--");
        refreshHintGroups();
        // Any result posted on the activity's RequestViewModel.Api, including the query from
        // refreshCarCard, reaches updatePeccancyInfo while the activity's lifecycle is active.
        activity.getViewModel(RequestViewModel.Api.class)
                .getResult().observe(activity, this::updatePeccancyInfo);
        // Applies a VIP value that is already cached right away, instead of waiting for the
        // observer's first delivery.
        IsVIPRRes cachedVip = AppStateViewModel.getInstance().getVipState().getResult().getValue();
        if (cachedVip != null) {
            textMap = cachedVip.getTextMap();
            applyTextMap();
        }
        AppStateViewModel.getInstance().getVipState().getResult().observe(activity, this::onVipResult);
        // Runs last, so a logged-out user sees no bubbles.
        hideHintsWhenLoggedOut();
    }

    //打开爱车详情
    public void openCarDetail() {
        // Works only after the login check passes. It passes the car id under "bundle" with
        // request code 111 and expects loveCar to be non-null.
        if(AppUtils.checkLogin(activity)){
            Bundle bundle = new Bundle();
            bundle.putString("bundle", loveCar.getId());
            activity.startActivity(MyLoveCarActivity.class,bundle,111);
        }
    }

    //年检
    public void onAnnualReviewClick() {
        // A logged-out user goes to login. Otherwise loveCar must be non-null. If any of the six
        // listed fields is missing, the user is sent to complete the car with rule "indexES"; only
        // a complete car opens the annual-survey page with its id.
        if(!AppUtils.isLoggedIn()){
            LogInActivity.startAct(activity);
        }else {
            //车牌号，品牌，发动机，车架，车辆注册日期，车辆有效期
            if (TextUtils.isEmpty(loveCar.getPlateNumber()) || TextUtils.isEmpty(loveCar.getBrandCode())
                    || TextUtils.isEmpty(loveCar.getEngineNo()) || TextUtils.isEmpty(loveCar.getVinNo())
                    || TextUtils.isEmpty(loveCar.getRegisterDate()) || TextUtils.isEmpty(loveCar.getValidityDate())) {
                openAddCarWithRule("indexES");
            } else {
                MobclickAgent.onEvent(activity, "home_car_year_check");
                openExpeditedService("annual-survey?", loveCar.getId());
            }
        }
    }

    /**
     * Called from initViews and from outside. The null check skips the work before the views are
     * bound. This method only hides bubbles; showing them again needs refreshHintGroups.
     */
    public void hideHintsWhenLoggedOut() {
        if(!AppUtils.isLoggedIn()){
            if(null!=hintGroup1){
                hintGroup1.setVisibility(View.GONE);
                hintGroup2.setVisibility(View.GONE);
                hintGroup3.setVisibility(View.GONE);
                hintGroup4.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_headcar_style6click:
                LogUtils.logInfo("------------------------------notificationReminder 111 == 8");
                // A car with a plate and at least one of register or validity date hands an intent
                // for the car page to LogInActivity.startAct. In any other case a logged-in user
                // goes to add or complete the car, with the car passed when one exists and request
                // code 100.
                if (null != loveCar && !TextUtils.isEmpty(loveCar.getPlateNumber()) && (!TextUtils.isEmpty(loveCar.getRegisterDate())||!TextUtils.isEmpty(loveCar.getValidityDate()))) {
                    Intent intent = new Intent(activity, MyLoveCarActivity.class);
                    LogInActivity.startAct(activity, intent);
                } else {
                    if (AppUtils.checkLogin(activity)) {
                        Bundle bundle = new Bundle();
                        if (null != loveCar) {
                            bundle.putSerializable("bundle", loveCar);
                        }
                        activity.startActivity(AddCarActivity.class, bundle, 100);
                    }
                }
                break;
            case R.id.index_annualreviewhint1:  //气泡文案
            case R.id.index_annualreviewhintimg1:  //气泡图标

                LogUtils.logInfo("------------------------------notificationReminder 111 == 3");
                MobclickAgent.onEvent(activity, "home_inspection_perfect_bubble");

                if (null != loveCar) {
                    // Stores the plate under the BYADD key. refreshHintGroups keeps hintGroup3
                    // hidden while this key equals the current plate, so the bubble stays
                    // dismissed for that car.
                    PrefsUtil.put("SHOWANNUALREVIEWTAGBYADD", loveCar.getPlateNumber());
                }

                onAnnualReviewClick();
                scheduleHintRefresh();
                break;
            case R.id.index_annualreviewhint2:  //气泡文案
            case R.id.index_annualreviewhintimg2: //气泡图标
                LogUtils.logInfo("------------------------------notificationReminder 111 == 3");
                onAnnualReviewClick();
                // Sets the SHOWANNUALREVIEWTAG flag for this plate. The flag keeps hintGroup4
                // hidden until refreshHintGroups sees the day count outside 11–30 and resets it.
                if (null != loveCar) {
                    MobclickAgent.onEvent(activity, "home_inspection_bubble");
                    PrefsUtil.put("SHOWANNUALREVIEWTAG" + loveCar.getPlateNumber(), true);
                    scheduleHintRefresh();
                }
                break;
            case R.id.index_violatehint1:  //气泡文案
            case R.id.index_violatehintimg1:  //气泡图标

                LogUtils.logInfo("------------------------------notificationReminder 111 == 1");
                MobclickAgent.onEvent(activity, "home_peccancy_perfect_bubble");

                if (null != loveCar) {
                    // Dismisses hintGroup1 for this plate, because refreshHintGroups skips that
                    // bubble while this key equals the plate.
                    PrefsUtil.put("SHOWHITVIOLATETAGBYADD", loveCar.getPlateNumber());
                }

                onViolationClick();
                scheduleHintRefresh();
                break;
            case R.id.index_violatehint2:  //气泡文案
            case R.id.index_violatehintimg2: //气泡图标
                LogUtils.logInfo("------------------------------notificationReminder 111 == 2");
                // Stores the time of the record behind the bubble. hintGroup2 comes back only when
                // a later query yields a detail with a different time.
                if (null != loveCar && loveCar.getPeccancydetailsbean() != null) {
                    MobclickAgent.onEvent(activity, "home_peccancy_bubble");
                    PrefsUtil.put("SHOWHITVIOLATETAG"+ loveCar.getPlateNumber(), loveCar.getPeccancydetailsbean().getPeccancyTime());
                    onViolationClick();
                    scheduleHintRefresh();
                }
                break;
            case R.id.index_headcar_style2click1://违章info

                LogUtils.logInfo("------------------------------notificationReminder 111 == 6");
                onViolationClick();
                MobclickAgent.onEvent(activity, "home_car_peccancy");
                break;
            case R.id.index_headcar_style1click: //加车
                LogUtils.logInfo("------------------------------notificationReminder 111 == 4");
                MobclickAgent.onEvent(activity, "home_car_add");
                // Adding a car requires the login check to pass. No car is passed, since none
                // exists in this state.
                if(AppUtils.checkLogin(activity)){
                    AddCarActivity.startActivity(activity,null);
                }
                break;
            case R.id.index_headcar_style4click: //查违章
                LogUtils.logInfo("------------------------------notificationReminder 111 == 5");
                onViolationClick();
                break;
            case R.id.index_headcar_style3click: //年检
            // Both inspection states share one handler, which chooses between completing the car
            // and the annual-survey page.
            case R.id.index_headcar_style5click: //年检
                onAnnualReviewClick();
                break;
        }
    }

    //根据爱车状态刷新提示气泡
    public void refreshHintGroups() {
        // All four bubbles start hidden. Each check below shows at most one group, and several
        // test the visibility of others, so the order sets priority: hintGroup2 suppresses
        // hintGroup4 and hintGroup3, hintGroup4 suppresses hintGroup1, and hintGroup1 suppresses
        // hintGroup3.
        hintGroup1.setVisibility(View.GONE);
        hintGroup2.setVisibility(View.GONE);
        hintGroup3.setVisibility(View.GONE);
        hintGroup4.setVisibility(View.GONE);
        LoveCarData loveCarData = loveCar;
        LogUtils.logInfo("------------------------------notificationReminder 111");
        // Nothing is shown when the user is logged out, there is no car, or the car has no plate,
        // since every preference key is per plate.
        if (AppUtils.isLoggedIn() && null != loveCarData && !TextUtils.isEmpty(loveCar.getPlateNumber())) {
            // The violation bubble needs a non-zero count, a payable car and a detail whose time
            // differs from the one stored at the last tap. For example, a stored time equal to the
            // detail's time keeps it hidden.
            if(!TextUtils.isEmpty(loveCarData.getSumPeccancy()) && !TextUtils.equals("0", loveCarData.getSumPeccancy())
                    && loveCarData.isPayable()){
                LogUtils.logInfo("------------------------------notificationReminder 1112222");
                PeccancyQueryRes.PeccancyDetailsBean bean = loveCarData.getPeccancydetailsbean();
                String time = PrefsUtil.getString("SHOWHITVIOLATETAG" + loveCarData.getPlateNumber());
                LogUtils.logInfo("------------------------------notificationReminder 1112222"+time);
                if (bean != null && !TextUtils.equals(time, bean.getPeccancyTime())) {
                    LogUtils.logInfo("------------------------------notificationReminder 222");
                    hintGroup2.setVisibility(View.VISIBLE);
                }
            }

            if(loveCarData.isExistLastInspectionDay()) {
                // The inspection window is 11 to 30 days inclusive. At 20 days the bubble shows
                // unless it was dismissed. At 10 or 31 days the else branch clears the dismissal,
                // so the bubble can return when the count next enters the window.
                if(loveCarData.getLastInspectionDay() >= 11 && loveCarData.getLastInspectionDay() <= 30) {

                    if(!PrefsUtil.getBoolean("SHOWANNUALREVIEWTAG" + loveCarData.getPlateNumber()) && hintGroup2.getVisibility() != View.VISIBLE) {
                        LogUtils.logInfo("------------------------------notificationReminder 333");

                        hintGroup4.setVisibility(View.VISIBLE);
                    }

                } else {

                    PrefsUtil.put("SHOWANNUALREVIEWTAG" + loveCarData.getPlateNumber(), false);
                }
            }

            // Incomplete-info bubble: shown when the VIN or engine number is missing, it was not
            // dismissed for this plate through the BYADD key, and the inspection bubble is not
            // showing.
            if((TextUtils.isEmpty(loveCar.getVinNo()) || TextUtils.isEmpty(loveCar.getEngineNo()))
                    && !TextUtils.equals(PrefsUtil.getString("SHOWHITVIOLATETAGBYADD"), loveCar.getPlateNumber())
                    && hintGroup4.getVisibility() != View.VISIBLE) {
                LogUtils.logInfo("------------------------------notificationReminder 444");

                hintGroup1.setVisibility(View.VISIBLE);
            }

            // No-inspection bubble: shown when there is no inspection day, it was not dismissed
            // for this plate, and neither the violation nor the incomplete-info bubble is showing.
            if(!loveCarData.isExistLastInspectionDay()
                    && !TextUtils.equals(PrefsUtil.getString("SHOWANNUALREVIEWTAGBYADD"), loveCar.getPlateNumber())
                    && hintGroup2.getVisibility() != View.VISIBLE && hintGroup1.getVisibility() != View.VISIBLE){
                LogUtils.logInfo("------------------------------notificationReminder 555");

                hintGroup3.setVisibility(View.VISIBLE);
            }
        }
    }

    //违章一览逻辑
    public void onViolationClick() {
        //车牌号，品牌，发动机，车架
        if (TextUtils.isEmpty(loveCar.getPlateNumber()) ||TextUtils.isEmpty(loveCar.getBrandCode()) || TextUtils.isEmpty(loveCar.getEngineNo()) || TextUtils.isEmpty(loveCar.getVinNo())) {
            openAddCarWithRule("indexQTV");
        } else {
            // With a complete car, isWzOpen picks between the violation query screen and the car
            // detail page. loveCar must be non-null for the field checks above.
            if (AppStateViewModel.getInstance().isWzOpen()) {
                MobclickAgent.onEvent(activity, "home_car_peccancy");
                QueryTrafficViolationsActivity.startActivity(activity,loveCar);
            }else {
                openCarDetail();
            }
        }
    }

    //对车赋值
    public void setCar(LoveCarData car) {
        // Replaces the current car, where null means no car, and rebuilds the card; this may post
        // a new violation query.
        this.loveCar = car;
        refreshCarCard();
    }

    /**
     * For a logged-in user, opens car completion through the fragment. It passes the car, an
     * "isDelete" marker and a rule naming the caller: "indexES" from the inspection path,
     * "indexQTV" from the violation path. The request code is 100.
     */
    public void openAddCarWithRule(String checkRule) {
        if (AppUtils.checkLogin(activity)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle", loveCar);
            bundle.putString("isDelete", "isDelete");
            bundle.putString("checkRule", checkRule);
            fragment.startActivity(AddCarActivity.class, bundle, 100);
        }
    }


    /**
     * 打开极速办理界面
     *
     * @param requestUrl   请求地址
     * @param toJsParaJson 当前车辆id，为空时不传
     */
    public void openExpeditedService(String requestUrl, String toJsParaJson) {
        // requestUrl always goes in. The car id is added only when non-empty, so a null id yields
        // a map holding requestUrl alone.
        Map<String, String> bundle = new HashMap<>();
        bundle.put("requestUrl", requestUrl);
        if (!TextUtils.isEmpty(toJsParaJson)) {
            bundle.put("currentCarId", toJsParaJson);
        }
        activity.startActivity(ExpeditedServiceActivity.class, bundle);
    }
}
