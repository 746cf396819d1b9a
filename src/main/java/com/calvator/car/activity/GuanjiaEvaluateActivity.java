/*
 * Rates a butler order with one to five stars and optional text. loadData reads the FWRequestInfo
 * passed as the "requestInfo" extra, shows the other party's nickname and photo, and closes the
 * screen if the extra is missing. The rating listener keeps score and a text label in step and
 * enables submit only for a score of 1 to 5. submit posts the order id, score, user id and comment
 * in the background, and on success returns RESULT_OK and finishes.
 */
package com.calvator.car.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvator.car.R;
import com.calvator.car.Response;
import com.calvator.car.model.FWRequestInfo;
import com.calvator.car.model.response.request.EvaluateRequest;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.util.StringUtils;
import com.calvator.car.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 管家评价
 */
public class GuanjiaEvaluateActivity extends BaseActivity implements ClickUtils.NoFastClickListener {

    private ImageView ivLeft;
    private TextView tvComponyName;
    private RatingBar rbEvaluation;
    private TextView tvEvaluation;
    private EditText etEvaluation;
    private TextView tvSubmit;
    /**
     * Zero means no valid rating; the rating listener sets 1 to 5 and submit sends the current
     * value.
     */
    private int score = 0;
    private View page_loading;
    /**
     * Taken from the intent in loadData; when it is null the screen finishes.
     */
    private FWRequestInfo requestInfo;
    private ImageView ivPhoto;
    private DisplayImageOptions options;
    
    @Override
    protected void initView() {
        // The custom title feature is requested before setContentView, and its layout is supplied
        // by setFeatureInt after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.daze_guanjia_evaluate_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.daze_title_layout);
        // 初始化控件
        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageResource(R.drawable.daze_goback_24);
        ((TextView)findViewById(R.id.tvTitle)).setText("评价对方");
        tvComponyName = (TextView) findViewById(R.id.tvComponyName);
        rbEvaluation = (RatingBar) findViewById(R.id.rbEvaluation);
        tvEvaluation = (TextView) findViewById(R.id.tvEvaluation);
        etEvaluation = (EditText) findViewById(R.id.etEvaluation);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        page_loading = findViewById(R.id.page_loading);
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
    }

    @Override
    protected void loadData() {
        requestInfo = (FWRequestInfo) getIntent().getSerializableExtra("requestInfo");
        // Without the extra a toast is shown and the screen closes, leaving options and the name
        // and photo views unset.
        if (requestInfo == null) {
            ToastUtil.TextToast(GuanjiaEvaluateActivity.this, "参数错误", Toast.LENGTH_SHORT, Gravity.CENTER);
            finish();
        } else {
            // The same placeholder is shown for an empty URL and for a failed load, and images are
            // cached in memory and on disk.
            options = new DisplayImageOptions.Builder() 
            .showImageForEmptyUri(R.drawable.daze_pingjia_128) 
            .showImageOnFail(R.drawable.daze_pingjia_128)
            .cacheInMemory(true) 
            .cacheOnDisk(true)
            .build();
            // An empty nickname is shown as "--".
            tvComponyName.setText(StringUtils.isEmpty(requestInfo.getNickName())?"--":requestInfo.getNickName());
            String url = requestInfo.getImgUrl();
            mApplication.imageLoader.displayImage(url, ivPhoto, options);
        }
    }

    @Override
    protected void setListener() {
        ClickUtils.setNoFastClickListener(ivLeft, this);
        ClickUtils.setNoFastClickListener(tvSubmit, this);
        rbEvaluation.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only rating changes made by the user update score; changes made in code are
                // ignored.
                if (fromUser) {
                    // The cast truncates, so 3.5 becomes 3. A value outside 1–5 clears the score
                    // and text and disables submit.
                    switch ((int) rating) {
                    case 1:
                        score = 1;
                        tvEvaluation.setText("非常不满意");
                        break;
                    case 2:
                        score = 2;
                        tvEvaluation.setText("不满意");
                        break;
                    case 3:
                        score = 3;
                        tvEvaluation.setText("一般");
                        break;
                    case 4:
                        score = 4;
                        tvEvaluation.setText("满意");
                        break;
                    case 5:
                        score = 5;
                        tvEvaluation.setText("非常满意");
                        break;
                    default:
                        score = 0;
                        tvEvaluation.setText("");
                        break;
                    }
                    // Submit is enabled only while score is 1 to 5.
                    tvSubmit.setEnabled(score > 0);
                }
            }
        });
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
        case R.id.ivLeft:
            finish();
            break;
        case R.id.tvSubmit:
            submit();
            break;
        default:
            break;
        }
    }

    /**
     * score is not checked again here; it is read as it stands when the background task runs.
     */
    private void submit() {
        page_loading.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Response>() {
            @Override
            protected void onPostExecute(Response response) {
                super.onPostExecute(response);
                page_loading.setVisibility(View.GONE);
                // Code 0 shows success, returns RESULT_OK and finishes; otherwise the server
                // message is shown, or a default failure text when there is none.
                if (response != null && response.getCode() != null && response.getCode() == 0) {
                    ToastUtil.TextToast(GuanjiaEvaluateActivity.this, "评价成功", Toast.LENGTH_SHORT, Gravity.CENTER);
                    setResult(Activity.RESULT_OK);
                    GuanjiaEvaluateActivity.this.finish();
                } else if (response != null && !StringUtils.isEmpty(response.getMsg())) {
                    ToastUtil.TextToast(GuanjiaEvaluateActivity.this, response.getMsg(), Toast.LENGTH_SHORT, Gravity.CENTER);
                } else {
                    ToastUtil.TextToast(GuanjiaEvaluateActivity.this, "评价失败", Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }

            @Override
            protected Response doInBackground(Void... params) {
                EvaluateRequest request = new EvaluateRequest();
                // Sends order id, score, user id and the typed comment, which may be empty.
                request.setParams(requestInfo.getOrderId(), score, mApplication.getId(), etEvaluation.getText().toString());
                Response response = null;
                try {
                    // Any exception is swallowed and leaves the response null, which shows the
                    // default failure text.
                    response = mApplication.client.execute(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }
        }.execute();
    }
}
