package com.calvator.car.model;

import java.io.Serializable;

/**
 * Base of the old generation's models, filled by {@code parser.ObjectJsonParser}.
 */
public class BaseModelObj implements Serializable {
}
