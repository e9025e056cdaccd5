/*
 * RxJava consumer for a configuration result code. A value of 0 opens the configuration-failure
 * dialog, and every other value is ignored.
 */
package com.welnorex.cleanrobot.ui.config;

import io.reactivex.functions.Consumer;

/**
 * Description: 配网失败回调
 */
final class ConfigFailCallback implements Consumer<Integer> {
    final ActivityConfigingAP activity;

    ConfigFailCallback(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Integer obj) {
        // Unboxing the Integer means a null emission would throw NullPointerException here.
        int result = (int) obj;
        switch (result) {
            case 0:
                //显示配置失败Dialog
                activity.showDialogConfigFail();
                break;
            default:
                break;
        }
    }
}
