/*
 * Shows a list of picked images full screen in a swipeable pager and lets the user remove local
 * ones before the edited list goes back to the caller. The list arrives serialized in a bundle and
 * is filtered into mAllImag. That same list object backs ImagePagerAdapter, so a removal in
 * onClick shows up once the adapter is notified. A title bar shows the page as "n/total" and fades
 * in or out when an image is tapped. Leaving by the back button or the back key returns the
 * remaining list in the same bundle shape it arrived in.
 */
package com.calvator.car.business.imageselect.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.calvator.car.R;
import com.calvator.car.business.imageselect.bean.ImageFolderBean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.util.FrescoImageLoader;
import app.util.LogUtils;

public class UploadBitmapPreviewActivity extends Activity implements View.OnClickListener {
    /**
     * Fade duration in milliseconds, shared by hideControls and showControls.
     */
    private static final int SHOW_HIDE_CONTROL_ANIMATION_TIME = 300;
    /**
     * Set to true if any incoming image is marked as coming from the network, which keeps the
     * delete icon hidden at start.
     */
    private boolean isNet;
    private RelativeLayout titleRel;
    /**
     * Mode string from the "LOOK" extra. The exact value "LOOK" means view only, and any non-empty
     * value also turns deletion on by default.
     */
    private String LOOK;
    private Context self;
    private ViewPager mPhotoPager;
    private TextView txtTitle;
    private ImageView deleteImg;
    private ImagePagerAdapter previewAdapter;
    private List<ImageFolderBean> mAllImag = new ArrayList<>();
    /**
     * Index removed by the last delete; it is used only to build the title text.
     */
    private int deletePosition;
    private boolean isShowDel = false;
    /**
     * Tracks whether the title bar is shown, so a tap on an image knows which way to toggle it.
     */
    private boolean isHeadViewShow = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparency();
        setContentView(R.layout.activity_upload_bitmap_preview);
        initView();
        initAdapter();
    }

    /**
     * On Android N and later, sets a hidden field of the platform decor view through reflection so
     * the semi-transparent status bar tint becomes fully transparent. Any exception, such as the
     * field not existing, is swallowed and the default tint stays.
     */
    private void setStatusBarTransparency() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
            } catch (Exception e) {
            }
        }
    }

    private void initView() {
        self = this;
        findViewById(R.id.back).setOnClickListener(this);
        deleteImg = findViewById(R.id.deleteImg);
        deleteImg.setOnClickListener(this);
        txtTitle = findViewById(R.id.txtTitle);
        titleRel = findViewById(R.id.titleRel);
        // Expects the list under key "bundle" inside a bundle extra named "intent"; ResultContent
        // returns it in the same shape.
        Bundle bundle = getIntent().getBundleExtra("intent");
        List<ImageFolderBean> data1 = (List<ImageFolderBean>) bundle.getSerializable("bundle");
        LogUtils.logInfo("-----------------data1 = Imags = " + new Gson().toJson(data1));
        // Drops placeholder entries whose path is "+". The index steps back after each removal so
        // the element that slid into the freed slot is also checked; for example, paths [a, +, +,
        // b] become [a, b].
        for (int i = 0; i < data1.size(); i++) {
            ImageFolderBean bean = data1.get(i);
            if (TextUtils.equals(bean.getPath(), "+")) {
                data1.remove(bean);
                i--;
            }
        }
        mAllImag.addAll(data1);
        // The "position" extra is zero-based and shown one-based, so position 0 with 4 images
        // gives "1/4".
        String s = (getIntent().getIntExtra("position", 0) + 1) + "/" + mAllImag.size();
        txtTitle.setText(s);
        LOOK = getIntent().getStringExtra("LOOK");
        // Deletion is on by default when LOOK has any value, but the boolean extra
        // "v6_1/personcar/del" replaces that default when it is present.
        isShowDel = !TextUtils.isEmpty(LOOK);
        isShowDel = getIntent().getBooleanExtra("v6_1/personcar/del", isShowDel);
        for (int i = 0; i < mAllImag.size(); i++) {
            if (mAllImag.get(i).isFromNet()) {
                isNet = true;
                break;
            }
        }
        // The delete icon starts hidden in view-only mode, when any image is from the network, or
        // when deletion is off; otherwise it keeps its layout visibility.
        if (TextUtils.equals(LOOK, "LOOK")) {
            deleteImg.setVisibility(View.INVISIBLE);
        } else if (isNet) {
            deleteImg.setVisibility(View.INVISIBLE);
        } else if (!isShowDel) {
            deleteImg.setVisibility(View.INVISIBLE);
        }
    }

    private void initAdapter() {
        mPhotoPager = findViewById(R.id.vp_preview);
        previewAdapter = new ImagePagerAdapter(mAllImag);
        mPhotoPager.setAdapter(previewAdapter);
        // Keeps up to three pages on each side of the current one alive.
        mPhotoPager.setOffscreenPageLimit(3);
        // Opens on the same page that the starting title was built from.
        mPhotoPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        mPhotoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                String s = (position + 1) + "/" + mAllImag.size();
                txtTitle.setText(s);
                // On each page change, the icon is hidden for a network image or when deletion is
                // off. It is shown again only when LOOK is empty, so with the default flag it
                // reappears only if the extra turned deletion on.
                if (mAllImag.get(position).isFromNet() || !isShowDel) {
                    deleteImg.setVisibility(View.INVISIBLE);
                } else {
                    if (TextUtils.isEmpty(LOOK)) {   //是否显示删除按钮。
                        deleteImg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            ResultContent();
        } else if (id == R.id.deleteImg) {
            // Removes the current page's entry from the shared list; the size check means nothing
            // is removed from an empty pager.
            if (mAllImag.size() > 0) {
                deletePosition = mPhotoPager.getCurrentItem();
                mAllImag.remove(deletePosition);
                if (mAllImag.size() == 0) {
                    txtTitle.setText("0/0");
                } else {
                    String s = (deletePosition + 1) + "/" + mAllImag.size();
                    txtTitle.setText(s);
                }
                // Because getItemPosition returns POSITION_NONE, this call rebuilds every page, so
                // the removed image disappears from the pager.
                previewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends the current, possibly shortened list back with result code 100 and closes the screen.
     */
    private void ResultContent() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", (Serializable) mAllImag);
        Intent intent = new Intent();
        intent.putExtra("intent", bundle);
        setResult(100, intent); //预览界面返回的数据。
        finish();
    }

    /**
     * Fades the title bar out and marks it GONE; setFillAfter keeps the final alpha after the
     * animation ends.
     */
    private void hideControls() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
        isHeadViewShow = false;
        titleRel.startAnimation(alphaAnimation);
        titleRel.setVisibility(View.GONE);
    }

    private void showControls() {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1f);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
        isHeadViewShow = true;
        titleRel.startAnimation(alphaAnimation);
        titleRel.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key hands back the list first, and super then handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ResultContent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inflates one page per list entry on demand and removes it when the pager discards it.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        private List<ImageFolderBean> images;

        public ImagePagerAdapter(List<ImageFolderBean> images) {
            this.images = images;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so notifyDataSetChanged recreates all pages after a
            // deletion instead of keeping stale views.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(self).inflate(R.layout.item_upload_bitmap_preview, container, false);
            SimpleDraweeView imageView = view.findViewById(R.id.iv_image_item);
            // Tapping the image toggles the title bar.
            imageView.setOnClickListener(v -> toggleControls(v));
            // In view-only mode, or for a network image, the path goes to showImage; other images
            // are loaded as local files with showFileImage. An empty path leaves the view blank.
            if (TextUtils.equals(LOOK, "LOOK") || images.get(position).isFromNet()) {
                if (!TextUtils.isEmpty(images.get(position).path)) {
                    FrescoImageLoader.showImage(imageView, images.get(position).path);
                }
            } else if (!TextUtils.isEmpty(images.get(position).path)) {   //手机里的图片，并展示用。
                FrescoImageLoader.showFileImage(imageView, images.get(position).path);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity because instantiateItem returns the inflated view
            // itself.
            return view == object;
        }

        private void toggleControls(View v) {
            if (isHeadViewShow) {
                hideControls();
            } else {
                showControls();
            }
        }
    }
}
