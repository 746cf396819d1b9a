/*
 * Payload of GetWidgetsResponse: Widget entries under the list key, null until set, so callers
 * must check it before iterating over the widgets.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.model.Widget;
import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class GetWidgetsJson extends BaseModelObj {
    @ApiListField("list")
    private List<Widget> list;

    public List<Widget> getList() {
        return list;
    }

    public void setList(List<Widget> list) {
        this.list = list;
    }
}
