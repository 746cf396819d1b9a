/*
 * Describes one API call by its address, method name and text parameters, plus which Response
 * subtype its reply maps to.
 */
package com.calvator.car;

import java.util.Map;

public interface Request<T extends Response>	{
	/**
	 * 获取请求的服务地址
	 * @return 服务地址
	 */
    String getServerUrl();
    String getApiMethodName();

    Map<String,Object> getTextParams();

    /**
     * 获取返回结果的type类型，用以进行反序列化的操作，type类型为自定义的响应类实现
     * @return 反序列化类型
     */
    Class<T> getResponseClass();
}
