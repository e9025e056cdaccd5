/*
 * Reply to a command, pairing the id of the command it answers with a numeric result, an error
 * string and a Gson JsonObject carrying any extra data. It only holds values, and the caller reads
 * the contents of info.
 */
package com.welnorex.cleanrobot.bean;

import com.google.gson.JsonObject;

public class Response {

    private int cmdId;

    private int result;

    private String errstr;


    private JsonObject info;

    public int getCmdId() {
        return cmdId;
    }

    @Override
    public String toString() {
        return "Response{" +
                "cmdId=" + cmdId +
                ", result=" + result +
                ", errstr='" + errstr + '\'' +
                ", info=" + info +
                '}';
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrstr() {
        return errstr;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }

    public JsonObject getInfo() {
        return info;
    }

    public void setInfo(JsonObject info) {
        this.info = info;
    }
}
