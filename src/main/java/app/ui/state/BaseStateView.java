/*
 * Base for helpers that drive a state view, such as an error or status panel, in an activity or a
 * fragment. Both constructors set activity and view, then call the abstract initView, so
 * subclasses look up their children there. Subclass field initializers have not run yet when
 * initView runs.
 */
package app.ui.state;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.calvator.car.base.activity.BaseActivity;

import app.fragment.ArgumentFragment;
import app.util.LogUtils;

public abstract class BaseStateView {
    public ArgumentFragment fragment;
    public BaseActivity     activity;

    public View             view;
    public boolean visible = false;

    public BaseStateView(BaseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
        initView();
    }

    public abstract void initView();

    public BaseStateView(ArgumentFragment fragment, View view) {
        this.fragment = fragment;
        // The activity comes from the fragment's self field, so a null fragment fails here.
        this.activity = this.fragment.self;
        LogUtils.logInfo("-----------mActivity = " + (activity == null));
        this.view = view;
        initView();
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getColor2(@ColorRes int colorRes) {
        AppCompatActivity mActivity = activity;
        // Falls back to the fragment's host activity once clearActivity has set activity to null.
        Resources res = mActivity != null ? mActivity.getResources() : fragment.getActivity().getResources();
        return res.getColor(colorRes);
    }

    public <T extends View> T findView(int id){
        // Without a root view this returns null, so subclasses that use it get null children.
        if( view == null) return null;
        return view.findViewById(id);
    }

    public void clearActivity() {
        activity = null;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        // The flag is stored even when there is no view; false hides the view with GONE, not
        // INVISIBLE.
        this.visible = visible;
        if( view == null) return;
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
