package com.calvator.car.base.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list answer (the {@code data} of a paged request): the rows, the total count and
 * whether a next page exists.
 */
public class BaseListTDataRes<T> implements Serializable {

    private List<T> list;
    private int total;
    private boolean hasNextPage;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
