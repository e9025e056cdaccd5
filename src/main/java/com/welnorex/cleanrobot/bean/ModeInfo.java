package com.welnorex.cleanrobot.bean;

/**
 * One entry of the home screen's mode, setting and power grids: the two icons, the label and
 * whether the entry is on.
 */
public class ModeInfo {

    private int disableImageResId;
    private int enableImageResId;
    private int textResId;
    private boolean enable;

    public int getDisableImageResId() {
        return disableImageResId;
    }

    public void setDisableImageResId(int disableImageResId) {
        this.disableImageResId = disableImageResId;
    }

    public int getEnableImageResId() {
        return enableImageResId;
    }

    public void setEnableImageResId(int enableImageResId) {
        this.enableImageResId = enableImageResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public void setTextResId(int textResId) {
        this.textResId = textResId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
