package com.pelnodor.yugou.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Decrypted server response {"result": int, "msg": String, "data": any}, built by
 * ClientUtil.parseData with JSON.toJavaObject.
 * data is kept as JSON text: fastjson turns a JSONObject or JSONArray value into its JSON string,
 * so callers can pass it straight to JSON.parseObject / parseArray.
 */
public class ClientBean implements Serializable {

    /**
     * A response without result keeps the default 0, and isOK treats that as success.
     */
    private int result; //结果码，>= 0 表示成功
    private String msg; //提示信息
    private String data; //数据（JSON 文本）

    public ClientBean() {
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Same success rule as StringUtil.isYes: result >= 0.
     */
    @JSONField(serialize = false)
    public boolean isOK() {
        // The JSONField setting keeps this derived flag out of serialized output, so only result,
        // msg and data are written.
        return result >= 0;
    }
}
