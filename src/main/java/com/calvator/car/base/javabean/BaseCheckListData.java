/*
 * Keeps a list of checked-flag wrappers in which these methods mark at most one entry as checked.
 * updateDatasToBaseCheckList rebuilds the list from raw items with one index selected,
 * updateCheckIndex moves the selection, and getT reads an item back by position.
 */
package com.calvator.car.base.javabean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseCheckListData<T extends Serializable> implements Serializable {

    private List<BaseCheckList<T>> mDatas = new ArrayList<>();

    public List<BaseCheckList<T>> getDatas() {
        return mDatas;
    }

    public T getT(int index) {
        // An index at or beyond the size gives null.
        if (index < mDatas.size()) {
            return mDatas.get(index).getT();
        }
        return null;
    }

    public void updateCheckIndex(int index) {
        for (int i = 0; i < mDatas.size(); i++) {
            BaseCheckList baseCheckList = mDatas.get(i);
            if (baseCheckList != null) {
                baseCheckList.setCheck(i == index);
            }
        }
    }

    public void updateDatasToBaseCheckList(List<T> datas, int index) {
        // A null or empty input leaves the current list as it was instead of clearing it.
        if (datas != null && !datas.isEmpty()) {
            List<BaseCheckList<T>> baseCheckLists = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                BaseCheckList baseCheckList = new BaseCheckList();
                baseCheckList.setCheck(i == index);
                baseCheckList.setT(datas.get(i));
                baseCheckLists.add(baseCheckList);
            }
            mDatas.clear();
            mDatas.addAll(baseCheckLists);
        }
    }
}
