package com.calvator.car.business.home.res;

import java.io.Serializable;

/**
 * One row of a mixed list: the view type that draws it and the bean it shows.
 */
public class HomeListData<T extends Serializable> implements Serializable {
    private int itemType;
    private T data;

    public HomeListData(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
