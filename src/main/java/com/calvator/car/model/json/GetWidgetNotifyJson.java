/*
 * Wraps a WidgetNotify list read under key "list"; the field is package-private and getList
 * returns it as stored, possibly null.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.model.WidgetNotify;
import com.calvator.car.parser.ApiListField;

import java.util.List;

public class GetWidgetNotifyJson extends BaseModelObj {
	@ApiListField("list")
	List<WidgetNotify> list;

	public List<WidgetNotify> getList() {
		return list;
	}

	public void setList(List<WidgetNotify> list) {
		this.list = list;
	}
}
