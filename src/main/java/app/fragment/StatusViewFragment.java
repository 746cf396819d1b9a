/*
 * Shows one status image and one text, such as an empty or failed-load screen. Resource ids come
 * from arguments set by newInstanceWithStatus or from setStatus, with -1 meaning unset. setStatus
 * may run before or after the view exists. Before, it stores ids that initRecyclerView applies in
 * place of the arguments; after, it updates the views directly.
 */
package app.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.calvator.car.R;

/**
 * 空布局，加载失败布局  支持 StatusViewFragment.newInstanceWithStatus(icon, text); 或 setStatus(...);
 */
public class StatusViewFragment extends InitFragment {

    /**
     * -1 means no id chosen yet; the layout's own content then stays.
     */
    private int imageResId = -1;
    private int textResId = -1;
    private ImageView statusImage;
    private TextView statusText;

    public static StatusViewFragment newInstance() {
        return new StatusViewFragment();
    }

    public static StatusViewFragment newInstanceWithStatus(@DrawableRes int imageResId, @StringRes int textResId) {

        Bundle args = new Bundle();
        // These keys are read back in initRecyclerView.
        args.putInt("ARG1", imageResId);
        args.putInt("ARG2", textResId);
        StatusViewFragment fragment = new StatusViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_status;
    }

    @Override
    public void initRecyclerView() {
        statusImage = findView(R.id.view_status_img);
        statusText = findView(R.id.view_status_text);
        // Ids already stored by setStatus win; arguments fill only what is still -1.
        if (imageResId == -1) {
            imageResId = getInt("ARG1", -1);
        }
        if (textResId == -1) {
            textResId = getInt("ARG2", -1);
        }
        if (imageResId != -1) {
            statusImage.setImageResource(imageResId);
        }
        if (textResId != -1) {
            statusText.setText(textResId);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }

    /**
     * 设置状态
     */
    public void setStatus(@DrawableRes int imageResId, @StringRes int textResId) {
        // Passing -1 leaves that part unchanged; views are touched only if already found.
        if (imageResId != -1) {
            this.imageResId = imageResId;
            if (statusImage != null) {
                statusImage.setImageResource(imageResId);
            }
        }
        if (textResId != -1) {
            this.textResId = textResId;
            if (statusText != null) {
                statusText.setText(textResId);
            }
        }
    }
}
