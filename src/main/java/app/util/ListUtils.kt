/*
 * Null-tolerant emptiness checks for lists, where null counts as empty.
 */
package app.util

object ListUtils {

    fun isEmptyList(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

    /**
     * 判断集合不都是空 null
     */
    fun isNotEmptyList(list: List<*>?): Boolean {
        return list != null && list.isNotEmpty()
    }
}
