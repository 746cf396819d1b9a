/*
 * Shows a swipeable strip of advert images for one slot key. newInstance puts the key in the
 * fragment arguments; onCreateView and updateAdverts both read it back and ask advertsOf for that
 * slot's list held on the KplusApplication object. Each then either installs a fresh
 * AdvertImagePagerAdapter or hides the whole view when the list is null or empty, so a screen must
 * store the slot's adverts before the view is built, or call updateAdverts afterwards.
 */
package com.calvator.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.adapter.AdvertImagePagerAdapter;
import com.calvator.car.model.Advert;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * The advert carousel of one slot ("carservice_top", "homepage_top", "homepage_middle",
 * "mycar-list"): shows the adverts its screen stored on the application for that slot.
 */
public class AdvertFragment extends Fragment {

    private static final String ARG_TYPE = "type";

    /**
     * Keeps the key in the arguments Bundle rather than a field, because Android restores a
     * fragment's arguments when it recreates the fragment.
     */
    public static AdvertFragment newInstance(String type) {
        AdvertFragment fragment = new AdvertFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.daze_advert_fragment, container, false);
        String type = getArguments() != null ? getArguments().getString(ARG_TYPE) : null;
        List<Advert> adverts = advertsOf((KplusApplication) requireActivity().getApplication(), type);
        if (adverts == null || adverts.isEmpty()) {
            // Hiding and returning early leaves the pager without an adapter; updateAdverts sets
            // one later if adverts arrive.
            view.setVisibility(View.GONE);
            return view;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ViewPager pager = (ViewPager) view.findViewById(R.id.advertPager);
        pager.setAdapter(new AdvertImagePagerAdapter(requireActivity(), adverts, options, type));
        return view;
    }

    /** Shows the slot's adverts again after its screen stored new ones. */
    public void updateAdverts() {
        View view = getView();
        // getView is null before onCreateView or after the view is destroyed; nothing is lost,
        // since the next onCreateView reads the stored list anyway.
        if (view == null) {
            return;
        }
        String type = getArguments() != null ? getArguments().getString(ARG_TYPE) : null;
        List<Advert> adverts = advertsOf((KplusApplication) requireActivity().getApplication(), type);
        // VISIBLE must be set again because an earlier empty list may have left the view GONE.
        view.setVisibility(adverts == null || adverts.isEmpty() ? View.GONE : View.VISIBLE);
        if (adverts != null && !adverts.isEmpty()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
            ((ViewPager) view.findViewById(R.id.advertPager)).setAdapter(
                    new AdvertImagePagerAdapter(requireActivity(), adverts, options, type));
        }
    }

    /**
     * Matches the key exactly and case-sensitively; for example "homepage_middle" returns
     * getHomepageMiddleAadvert(), while any other key, including null, returns null and so hides
     * the view.
     */
    private static List<Advert> advertsOf(KplusApplication app, String type) {
        if ("carservice_top".equals(type)) {
            return app.getmGuanjiaReleaseHeadAdvert();
        } else if ("homepage_top".equals(type)) {
            return app.getmHomepageTopAdvert();
        } else if ("homepage_middle".equals(type)) {
            return app.getHomepageMiddleAadvert();
        } else if ("mycar-list".equals(type)) {
            return app.getMyCarListAdvert();
        }
        return null;
    }
}
