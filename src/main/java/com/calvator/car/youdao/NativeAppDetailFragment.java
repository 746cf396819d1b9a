// Used by the old-generation screens: the tools page's ad slot. The ad network (Youdao) is not part
// of this build, so the slot stays empty.
package com.calvator.car.youdao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * The ad slot of the tools page (tag "youdao"). No ad service is reachable here: the slot is an
 * empty, hidden view.
 */
public class NativeAppDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        view.setVisibility(View.GONE);
        return view;
    }
}
