/*
 * Tracks paged loading of a list, where the page number, page size and server total decide whether
 * another page exists. isNext reserves the next page and sets a loading flag. addAll then stores
 * the page, replacing the list on page one, and clears the flag. loadFail rolls the page number
 * back.
 */
package com.calvator.car.base.javabean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BasePageTData<T extends Serializable> implements Serializable {

    private List<T> data = new ArrayList<>();
    private int pageNum = 1;
    private int pageSize = -1;
    private int total = -1;
    private boolean isLoad = false;

    public void setPageTotal(int total, int pageSize) {
        this.total = total;
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void addAll(List<T> s) {
        if (pageNum == 1) {
            data.clear();
        }
        if (s != null && s.size() >= 0) {
            data.addAll(s);
        }
        isLoad = false;
    }

    public void loadFail() {
        isLoad = false;
        pageNum--;
    }

    public void clearData() {
        total = 0;
        pageNum = 1;
        pageSize = -1;
        isLoad = false;
    }

    public void clear() {
        data.clear();
    }

    /**
     * @return true 代表有更多（页码已加一）， false代表没有更多或正在加载
     */
    public boolean isNext() {
        if (isLoad) return false;
        // While total is still -1, no page is requested. When pageSize is unknown, the loaded
        // count is compared instead; for example, pageNum 2, pageSize 10 and total 25 give 20 <
        // 25, so page 3 is reserved.
        if (total != -1) {
            if (pageSize == -1)
                isLoad = data.size() < total;
            else
                isLoad = pageNum * pageSize < total;
        }
        if (isLoad) pageNum++;
        return isLoad;
    }

    public boolean isOver() {
        if (pageSize == -1) return data.size() >= total;
        else {
            return pageNum * pageSize >= total;
        }
    }

    public List<T> getData() {
        return data;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getSize() {
        return data.size();
    }

    public int getTotal() {
        return total;
    }
}
