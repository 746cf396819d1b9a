/*
 * Wraps one Long id read under key "id"; getId turns an unset id into 0L.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.parser.ApiField;

public class GetLongValueJson extends BaseModelObj {
	@ApiField("id")
	private Long id;

	public Long getId() {
		return (id==null?0l:id);
	}

	public void setId(Long id) {
		this.id = id;
	}
}
