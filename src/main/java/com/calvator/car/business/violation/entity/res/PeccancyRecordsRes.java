/*
 * Declares no fields or methods; only the type itself exists.
 */
package com.calvator.car.business.violation.entity.res;

import java.io.Serializable;

public class PeccancyRecordsRes implements Serializable {
}
