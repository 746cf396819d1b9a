package com.calvator.car.util;

import android.content.Context;

import com.calvator.car.model.CarService;

/**
 * The tap on a car service of the tools page: runs the service's action (see ServicesActionUtil).
 */
public class CarServicesUtil {

    public static void onClickCarServiceItem(Context context, CarService carService) {
        if (carService == null) {
            return;
        }
        new ServicesActionUtil(context).onClickAction(carService.getMotionType(), carService.getMotionValue(), null);
    }
}
