package com.welnorex.cleanrobot.bean;

import com.b.a.w;

/**
 * Plain holder. toString prints info through that object's own toString.
 */
public class Response {

    private int cmdId;

    private int result;

    private String errstr;


    /**
     * Held as given, with no conversion on get or set.
     */
    private w info;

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

    public w getInfo() {
        return info;
    }

    public void setInfo(w info) {
        this.info = info;
    }
}
