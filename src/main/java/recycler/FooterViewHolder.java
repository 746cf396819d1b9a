/*
 * Footer row of a load-more list. It inflates the footer layout and, on each bind, sets its
 * visibility, its status message and its progress bar. It also attaches an optional retry click.
 */
package recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.recycler.LoadMoreAdapter;

import com.calvator.car.R;

/**
 * 底部
 *
 */
public class FooterViewHolder extends BaseViewHolder {
    private LinearLayout footerLayout;
    private TextView footerText;
    private ProgressBar footerProgress;

    public FooterViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recycler_footview, parent, false));

        footerLayout = findView(R.id.layout_footer);
        footerText = findView(R.id.text_footer);
        footerProgress = findView(R.id.pro_footer);
    }

    public void bindFooter(final LoadMoreAdapter adapter, boolean isFooterHidden, final LoadMoreAdapter.RetryListener listener, int status, String message) {
        setFooterHidden(isFooterHidden);
        // The holder is reused, so the previous click listener is cleared before statuses 17 and
        // 68 install a new one.
        footerLayout.setOnClickListener(null);
        // 状态 17、68 时点击底部重试
        if (status == 17 || status == 68) {
            footerLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no retry listener the click does nothing; otherwise the adapter is
                    // first moved to status 34, the status that shows the progress bar here, and
                    // then retry runs.
                    if (listener != null) {
                        adapter.setLoadState(34);
                        listener.onRetry();
                    }
                }
            });
        }
        // 状态 34 时显示进度条
        footerProgress.setVisibility(status == 34 ? View.VISIBLE : View.GONE);
        // The message is shown for every status, including while hidden or loading.
        footerText.setText(message);
    }

    public void setFooterHidden(boolean isFooterHidden) {
        if (isFooterHidden) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
        }
    }

}
