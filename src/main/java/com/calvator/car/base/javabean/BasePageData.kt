/*
 * Accumulates paged list data. A caller puts a fetched page into tempList and any header items
 * into headList, then addAll merges them into dataList. On page 1 it first rebuilds dataList from
 * headList, and tempList is emptied afterwards. hasMore compares the items covered so far with
 * total.
 */
package com.calvator.car.base.javabean

import app.util.LogUtils
import java.io.Serializable

/**
 * 带分页的数据基类
 */
class BasePageData<T>(
    var page: Int = 1,//当前页码
    var total: Int = -1,//数据总个数
    val pageSize: Int = 10,//每页显示个数
    val dataList: MutableList<T> = mutableListOf(),//全部数据
    val headList: MutableList<T> = mutableListOf(),//顶部列表
    val tempList: MutableList<T> = mutableListOf()//临时列表
) : Serializable {

    /**
     * 是否还有更多数据
     */
    fun hasMore(): Boolean {
        // With pageSize 10, page 2 and total 25, 20 < 25 gives true; the default total of -1 gives
        // false for positive page sizes.
        if (pageSize * page < total) {
            return true
        }
        return false
    }

    /**
     * 获取数据总个数
     */
    fun totalSize(): Int {
        val size = dataList.size
        if (size <= 0) {
            return 0
        }
        return size
    }

    fun notHeadSize(): Int {
        // Clamped to 0 when headList holds as many items as dataList or more.
        val size = dataList.size - headList.size
        if (size <= 0) {
            return 0
        }
        return size
    }

    /**
     * 获取当前索引值,以便于更新item数据
     */
    fun superItemPosition(): Int {
        return if (dataList.size > 0) {
            // Counts the pending page after the merged data; before any merge it counts from the
            // end of the header items instead.
            dataList.size + tempList.size
        } else {
            headList.size + tempList.size
        }
    }


    /**
     * 增加下一页内容
     */
    fun addAll() {
        if (page == 1) {//第一页加载需要添加头部信息,获取头部信息
            dataList.clear()
            dataList.addAll(headList)
        }
        if (tempList.isNotEmpty()) {
            dataList.addAll(tempList)
        }
        LogUtils.logVerbose("---home---addAll isLoadMore=${page > 1} addSize=${tempList.size} totalSize=${dataList.size}")
        // Clearing here stops the next call from appending the same page twice.
        tempList.clear()
    }

    /**
     * 数据放在最底部
     */
    fun addBottom() {
        // On later pages the temporary items are discarded without being added.
        if (tempList.isNotEmpty() && page == 1) {//只在第一页时添加临时列表
            dataList.addAll(tempList)
        }
        tempList.clear()
    }

}
