/*
 * Hosts a CarWashStoreFragment as a full screen. startActivity packs a category, an optional
 * ticket id and a flag into the intent. onCreate reads the category and ticket id back and, on
 * first creation only, adds the fragment built by newInstanceWithFlag into the content container.
 */
package com.calvator.car.business.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calvator.car.R;
import com.calvator.car.business.user.voucher.javabean.res.CategoryInfoByServiceCodeRes;

import app.store.CarWashStoreFragment;

/**
 * The car-wash store list on its own screen (the car-wash tab's CarWashStoreFragment), opened for a
 * sub-category and a voucher from channels, web pages and dialogs.
 */
public class PreferentialCarWashActivity extends AppCompatActivity {
    public static final String EXTRA_CATEGORY = "categoryInfo";
    public static final String EXTRA_TICKET_ID = "ticketId";
    public static final String EXTRA_RED_CIRCLE = "isRedCircle";

    public static void startActivity(Activity activity, CategoryInfoByServiceCodeRes categoryInfo) {
        // Short form that passes no ticket id and sets isRedCircle to false.
        startActivity(activity, categoryInfo, null, false);
    }

    public static void startActivity(Activity activity, CategoryInfoByServiceCodeRes categoryInfo, String ticketId, boolean isRedCircle) {
        // A null activity starts nothing. A null categoryInfo is still packed into the intent and
        // reaches the fragment as null.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PreferentialCarWashActivity.class);
        intent.putExtra(EXTRA_CATEGORY, categoryInfo);
        intent.putExtra(EXTRA_TICKET_ID, ticketId);
        intent.putExtra(EXTRA_RED_CIRCLE, isRedCircle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferential_carwash);
        // On recreation the fragment manager restores the fragment it already holds. Adding only
        // when savedInstanceState is null keeps a single copy instead of stacking a second one
        // over the first.
        if (savedInstanceState == null) {
            CategoryInfoByServiceCodeRes category = (CategoryInfoByServiceCodeRes) getIntent().getSerializableExtra(EXTRA_CATEGORY);
            String ticketId = getIntent().getStringExtra(EXTRA_TICKET_ID);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.preferential_carwash_content, CarWashStoreFragment.newInstanceWithFlag(category, ticketId, false))
                    .commit();
        }
    }
}
