/*
 * Pulls query-style key/value pairs out of a URI string. extractPath finds where the parameters
 * begin, parseQueryParams splits and decodes them into a map, and getScheme returns the text
 * before the first colon.
 */
package app.util

import android.net.Uri

object UriParser {

    // 查找":"字符的索引
    private fun indexOfColon(uriString: String): Int {
        return uriString.indexOf(':')
    }

    /**
     * 提取 URI 中的路径信息
     * @param uriString URI 字符串
     * @return 路径信息，如果无路径信息则返回 null
     */
    private fun extractPath(uriString: String): String? {
        // 查找":"字符的索引
        val colonIndex = indexOfColon(uriString)
        // 如果没有":"字符，或者":"后面没有路径信息，返回null
        if (colonIndex <= -1 || colonIndex + 1 == uriString.length) {
            return null
        }

        // 检查路径是否以"/"开头，否则返回null
        if (uriString[colonIndex + 1] != '/') {
            return null
        }

        var pathIndex = colonIndex + 3
        val length = uriString.length

        // 查找路径部分的结束位置
        if (length > colonIndex + 2 && uriString[colonIndex + 1] == '/' && uriString[colonIndex + 2] == '/') {
            // 循环直到找到"?"或"/"
            while (pathIndex < length) {
                val char = uriString[pathIndex]
                if (char == '?') {
                    pathIndex++
                    break
                } else if (char == '/') {
                    pathIndex++
                    val tempIndex: Int = uriString.indexOf("%3F", 0, false)
                    if (tempIndex == pathIndex) {
                        // 路径为/%3F,就获取%3F后面的参数
                        pathIndex = pathIndex + "%3F".length
                    }
                    break
                } else {
                    ++pathIndex
                }
            }
        }

        // 如果路径部分结束位置大于等于字符串长度，返回null
        if (pathIndex >= length) {
            return null
        }

        // 返回路径部分
        return uriString.substring(pathIndex)
    }

    /**
     * 解析查询参数
     * @param uriString URI 字符串
     * @return 包含查询参数的 Map
     */
    fun parseQueryParams(uriString: String): Map<String, String> {
        val queryParams = mutableMapOf<String, String>()
        try {
            val queryString = extractPath(uriString) ?: return queryParams
            // Entries without exactly one '=', such as "flag" or "a=b=c", are dropped. Only values
            // are URI-decoded while keys stay raw, and a repeated key keeps its last value.
            val keyValuePairs = queryString.split('&')
            for (keyValuePair in keyValuePairs) {
                val parts = keyValuePair.split("=")
                if (parts.size == 2) {
                    val key = parts[0]
                    val value = Uri.decode(parts[1])
                    queryParams[key] = value
                }
            }
        } catch (e: Exception) {
            // 如果解析失败，捕获异常并打印堆栈信息
            e.printStackTrace()
        }
        // If an exception occurs, the map keeps whatever pairs were added before it.
        return queryParams
    }

    /**
     * 获取 URI 的 Scheme
     * @param uriString URI 字符串
     * @return URI 的 Scheme
     */
    fun getScheme(uriString: String): String {
        // A string with no colon makes indexOfColon return -1, and substring then throws.
        return uriString.substring(0, indexOfColon(uriString))
    }
}
