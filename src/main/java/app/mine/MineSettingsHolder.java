/*
 * Wires the profile page's settings and message entries to one caller-supplied click listener and
 * shows or hides the message dot. initView must run before the setters, because it looks up the
 * three views they use. setChecked only records a flag and does not touch any view.
 */
package app.mine;

import android.view.View;
import android.widget.LinearLayout;

import com.calvator.car.R;

import app.fragment.ArgumentFragment;
import app.ui.state.BaseStateView;

/**
 * 我的页面设置/消息入口控制器
 * <p>
 * <ul>
 *   <li>设置、消息两个入口共用外部传入的点击监听</li>
 *   <li>控制消息小红点的显示</li>
 * </ul>
 */
public class MineSettingsHolder extends BaseStateView {


    /**
     * 设置入口
     */
    private LinearLayout settingLayout;
    private LinearLayout msgLayout;
    private View msgDot;

    /**
     * 选中状态（由 {@link #setChecked(boolean)} 设置）
     */
    private boolean checked = false;


    public MineSettingsHolder(ArgumentFragment fragment, View rootView) {
        super(fragment, rootView);
    }

    @Override
    public void initView() {

     settingLayout=findView(R.id.my_setting);
     msgLayout=findView(R.id.my_msg);
     msgDot=findView(R.id.my_msg_dot);
    }

    /**
     * Relies on initView having assigned both layouts; the fields stay null until then.
     */
    public void setClickListeners(View.OnClickListener clickListener) {
        settingLayout.setOnClickListener(clickListener);
        msgLayout.setOnClickListener(clickListener);
    }

    /**
     * GONE, not INVISIBLE, so a hidden dot takes no layout space. msgDot must already have been
     * assigned by initView.
     */
    public void setMsgDotVisible(boolean visible) {
        msgDot.setVisibility(visible? View.VISIBLE:View.GONE);
    }

    /**
     * 设置选中状态
     */
    public void setChecked(boolean checked) {
        // An unchanged value returns early. Otherwise only the field is updated and nothing on
        // screen changes here.
        if(this.checked==checked){
            return;
        }
        this.checked=checked;
    }
}
