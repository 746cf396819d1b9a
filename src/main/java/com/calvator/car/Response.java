package com.calvator.car;

import com.calvator.car.parser.ApiField;

import java.io.Serializable;

/**
 * Base of the old generation's responses to the {@code *.htm} requests: the backend answers
 * {@code {"code": 0, "msg": "...", "data": ...}}; code 0 is success.
 */
public class Response implements Serializable {

    @ApiField("code")
    private Integer code;
    @ApiField("msg")
    private String msg;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
