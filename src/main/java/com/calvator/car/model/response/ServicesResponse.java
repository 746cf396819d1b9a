/*
 * Declares no field of its own, so only Response's members apply.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;

public class ServicesResponse extends Response {
}
