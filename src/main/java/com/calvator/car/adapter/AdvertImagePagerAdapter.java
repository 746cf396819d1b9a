/*
 * Supplies one center-cropped ImageView per advert to an infinite pager, and maps any page
 * position back onto the advert list with a modulo. Images load through the application's shared
 * image loader with the options passed in. A tap, filtered by ClickUtils against rapid repeats,
 * passes the advert and the type string to AdvertUtil, and for type "home" the hosting Activity is
 * then finished.
 */
package com.calvator.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvator.car.KplusApplication;
import com.calvator.car.model.Advert;
import com.calvator.car.util.AdvertUtil;
import com.calvator.car.util.ClickUtils;
import com.calvator.car.widget.InfinitePagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AdvertImagePagerAdapter extends InfinitePagerAdapter {
	private Context context;
	private KplusApplication mApp;
	private List<Advert> adverts;
	private DisplayImageOptions optionsPhoto;
	private String type;
	/**
	 * Computed once in the constructor, so later changes to the list's length are not seen by
	 * getItemCount or the modulo below.
	 */
	private int size = 0;

	public AdvertImagePagerAdapter(Context context, List<Advert> adverts,DisplayImageOptions optionsPhoto,String type) {
		this.context = context;
		this.mApp = (KplusApplication) context.getApplicationContext();
		this.adverts = adverts;
		this.optionsPhoto = optionsPhoto;
		this.type=type;
		size = adverts == null ? 0 : adverts.size();
	}

	@Override
	public int getItemCount() {
		return size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {

		// Wraps the pager position onto the list, e.g. position 7 with 3 adverts gives advert 1.
		final Advert advertInfo = adverts.get(position % size);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = new ImageView(context);
			holder.imageView = (ImageView) convertView;
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		mApp.imageLoader.displayImage(advertInfo.getImgUrl(), holder.imageView, optionsPhoto);
		
		// Rebound on every call so a recycled view always opens the advert it currently shows.
		ClickUtils.setNoFastClickListener(holder.imageView,new ClickUtils.NoFastClickListener(){
			@Override
			public void onNoFastClick(View v) {
				AdvertUtil au=new AdvertUtil(context, advertInfo, type);
				au.OnAdvertClick();
				// Requires a non-null type, and for "home" the context must be an Activity for the
				// cast.
				if(type.equals("home")){
					((Activity)context).finish();
				}
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;
	}
}
