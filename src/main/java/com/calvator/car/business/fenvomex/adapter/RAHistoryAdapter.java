package com.calvator.car.business.fenvomex.adapter;

import android.content.Context;

import com.calvator.car.business.fenvomex.res.RASeleteAddress;

import java.util.List;

/**
 * Rows of RoadsideAssistanceSeleteAddressActivity: the addresses chosen before (history), name over address, bound
 * as the nearby places are.
 */
public class RAHistoryAdapter extends RANearAdapter {

    public RAHistoryAdapter(List<RASeleteAddress> list, Context context) {
        super(list, context);
    }
}
