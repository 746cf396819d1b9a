/*
 * Lists the signed-in user's butler requests from the backend, one row per request. A row tap or a
 * button inside a row opens that request's detail screen. The list loads in onResume instead of
 * loadData, so it is fetched again each time the screen comes back to the front, for example on
 * return from a detail screen. The requests list backs the adapter and is replaced as a whole on
 * each successful load.
 */
package com.calvator.car.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.adapter.GuanjiaItemViewHolder;
import com.calvator.car.model.FWRequestInfo;
import com.calvator.car.model.response.FWRequestListResponse;
import com.calvator.car.model.response.request.FWRequestListRequest;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's butler requests ("需求记录" of GuanjiaReleaseActivity): one GuanjiaItemViewHolder row
 * each; a row or its button opens the request (GuanjiaDetailActivity, by "requestCode").
 */
public class GuanjiaHistoryActivity extends BaseActivity implements ClickUtils.NoFastClickListener {

    private ListView lvHistory;
    private TextView tvEmpty;
    /**
     * This is the adapter's backing store, changed only in onPostExecute on the main thread.
     */
    private final List<FWRequestInfo> requests = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return requests.size();
        }

        @Override
        public Object getItem(int position) {
            return requests.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GuanjiaItemViewHolder holder;
            // A new row view is inflated once and its GuanjiaItemViewHolder is kept in the view's
            // tag, so a recycled view reuses its holder instead of building another.
            if (convertView == null) {
                convertView = LayoutInflater.from(GuanjiaHistoryActivity.this)
                        .inflate(R.layout.daze_guanjia_item_layout, parent, false);
                // The activity goes to the holder as its third argument; onNoFastClick expects the
                // clicked view's tag to be the row's FWRequestInfo.
                holder = new GuanjiaItemViewHolder(GuanjiaHistoryActivity.this, convertView,
                        GuanjiaHistoryActivity.this);
                convertView.setTag(holder);
            } else {
                holder = (GuanjiaItemViewHolder) convertView.getTag();
            }
            // The row is bound on every call, because a recycled view may still show another
            // position's request.
            holder.setValue(position, requests.get(position));
            return convertView;
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.daze_guanjia_history_layout);
        lvHistory = (ListView) findViewById(R.id.lvHistory);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        lvHistory.setAdapter(adapter);
    }

    /**
     * This is empty because loading happens in onResume, which also runs on the first show.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    @Override
    protected void setListener() {
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(requests.get(position));
            }
        });
    }

    @Override
    public void onNoFastClick(View v) {
        // Only a view tagged with an FWRequestInfo opens a request; any other click is ignored.
        if (v.getTag() instanceof FWRequestInfo) {
            open((FWRequestInfo) v.getTag());
        }
    }

    private void open(FWRequestInfo info) {
        Intent intent = new Intent(this, GuanjiaDetailActivity.class);
        // The detail screen is keyed by the request's code, not by the list position.
        intent.putExtra("requestCode", info.getCode());
        startActivity(intent);
    }

    private void load() {
        new AsyncTask<Void, Void, FWRequestListResponse>() {
            @Override
            protected FWRequestListResponse doInBackground(Void... params) {
                FWRequestListRequest req = new FWRequestListRequest();
                // The request asks for the application's current user id, with the second
                // parameter fixed at 1.
                req.setParams(mApplication.getId(), 1);
                try {
                    return mApplication.client.execute(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(FWRequestListResponse response) {
                // On failure the old rows stay, and the empty label keeps its last visibility.
                if (response == null || response.getCode() == null || response.getCode() != 0) {
                    ToastUtil.makeShortToast(GuanjiaHistoryActivity.this, response != null ? response.getMsg() : "网络中断，请稍后重试");
                    return;
                }
                requests.clear();
                // A successful answer with no data or no list clears the rows and shows the empty
                // label.
                if (response.getData() != null && response.getData().getList() != null) {
                    requests.addAll(response.getData().getList());
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }
}
