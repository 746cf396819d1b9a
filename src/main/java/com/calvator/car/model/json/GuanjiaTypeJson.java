/*
 * Wraps the GuanjiaType list read under key "types"; getTypes returns the stored list or null,
 * with no empty default.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.model.GuanjiaType;
import com.calvator.car.parser.ApiListField;

import java.util.List;

public class GuanjiaTypeJson extends BaseModelObj {
	@ApiListField("types")
	private List<GuanjiaType> types;

	public List<GuanjiaType> getTypes() {
		return types;
	}

	public void setTypes(List<GuanjiaType> types) {
		this.types = types;
	}
}
