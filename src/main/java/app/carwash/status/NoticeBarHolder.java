/*
 * Shows a one-line notice bar whose text comes from a notice request for a channel. requestNotice
 * sends the request through the OilCardViewModel of the host fragment or activity. initView
 * subscribes to that view model's result, so responses reach onNoticeListResult.
 * onNoticeListResult takes the first notice of the first response entry and passes its copy to
 * showNotice, which shows or hides the bar and reports the change to the optional listener. The
 * close button hides the bar, logs an analytics event and also reports the change.
 */
package app.carwash.status;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.callback2.NoticeBarListener;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.entity.req.NoticebarReq;
import com.calvator.car.business.common.entity.res.NoticebarLIst;
import com.calvator.car.business.common.entity.res.NoticebarResData;
import com.umeng.analytics.MobclickAgent;

import app.ui.state.BaseStateView;

import java.util.List;

import app.request.ListRequestViewModel;

import app.fragment.ArgumentFragment;

public class NoticeBarHolder extends BaseStateView{
    /**
     * Optional. Each visibility change made by this holder is reported here when it is non-null.
     * The field is public, so it can be assigned directly or through setListener.
     */
    public NoticeBarListener listener;
    private TextView noticeText;

    public NoticeBarHolder(BaseActivity activity, View view) {
        super(activity, view);
    }


    public NoticeBarHolder(ArgumentFragment fragment, View view) {
        super(fragment, view);
    }


    private int scrollHeight = 0;
    /**
     * Records the view's measured height on each global layout. clearActivity removes it from the
     * view tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            scrollHeight = view.getMeasuredHeight();
        }
    };

    private int getScrollHeight() {
        return scrollHeight;
    }

    private void onCloseClick(View v){
        MobclickAgent.onEvent(activity, "scroll_label_close");
        setVisible(false);
        if (listener != null)
            listener.onVisibilityChanged(false);
    }

    /**
     * Walks two nested lists and takes index 0 at each level. A null or empty list or element at
     * either level returns without touching the bar, so the earlier visibility stays. Example:
     * [{noticeBarInfoList:[{copywriting:"A"}, {copywriting:"B"}]}] shows "A" and ignores "B".
     */
    private void onNoticeListResult(List<NoticebarResData> list) {
        if(list==null||list.isEmpty())return;
        NoticebarResData res = list.get(0);
        if(res==null)return;
        List<NoticebarLIst> notices = res.getNoticeBarInfoList();
        if(notices==null||notices.isEmpty())return;
        NoticebarLIst notice = notices.get(0);
        if(notice==null)return;
        showNotice(notice.getCopywriting());
    }


    @Override
    public void initView() {
        noticeText = this.findView(R.id.notice_text);
        findView(R.id.notice_click).setOnClickListener(v -> onCloseClick(v));
        // Starts hidden; the bar appears only once showNotice receives non-empty text.
        setVisible(false);
        // The view model comes from the fragment when the holder was built with one, and from the
        // activity otherwise. requestNotice makes the same choice, so requests and results use the
        // same host.
        if(fragment!=null){
            fragment
                    .getViewModel(OilCardViewModel.class)
                    .getResult().observe(activity,list->onNoticeListResult(list));
        }else{
            activity.getViewModel(OilCardViewModel.class)
                    .getResult().observe(activity,list->onNoticeListResult(list));
        }

    }
    @Override
    public void clearActivity() {
        super.clearActivity();
        if(view!=null)
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void requestNotice(String channelCode){
        NoticebarReq req = new NoticebarReq();
        req.setChannelCode(channelCode);
        if(fragment!=null){
            // Turns the loading indicator off for this request and parses the response as an array
            // of NoticebarResData.
            fragment.getViewModel(OilCardViewModel.class).setShowLoading(false)
                    .requestWithHeader("v6_1/oilCard/noticebar", req, NoticebarResData[].class);
        }else{
            activity.getViewModel(OilCardViewModel.class).setShowLoading(false)
                    .requestWithHeader("v6_1/oilCard/noticebar", req, NoticebarResData[].class);
        }

    }
    public void showNotice(String content) {
        // Null or empty text hides the bar instead of showing an empty strip, and still notifies
        // the listener with false.
        if (TextUtils.isEmpty(content)) {
            setVisible(false);
            if (listener != null)
                listener.onVisibilityChanged(false);
            return;
        }
        setVisible(true);
        noticeText.setText(content);
        // Selecting the TextView lets a marquee ellipsize scroll the text, if the layout sets one.
        noticeText.setSelected(true);
        if (listener != null)
            listener.onVisibilityChanged(true);
    }

    public void setListener(NoticeBarListener listener) {
        this.listener = listener;
    }

    /** Asks the notice bar texts of a channel ("v6_1/oilCard/noticebar"). */
    public static class OilCardViewModel extends ListRequestViewModel<NoticebarResData> {
    }
}
