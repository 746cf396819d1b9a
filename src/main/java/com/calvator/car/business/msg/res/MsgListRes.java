/*
 * Empty Serializable bean, used as the element type of the message list response.
 */
package com.calvator.car.business.msg.res;

import java.io.Serializable;

public class MsgListRes implements Serializable {
}
