package com.welnorex.cleanrobot.ui.config;

/**
 * Description: 配网失败回调
 */
final class ConfigFailCallback implements a.a.d.d {
    final ActivityConfigingAP activity;

    ConfigFailCallback(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    /**
     * Only 0 shows the failure dialog. Any other value is ignored.
     */
    @Override
    public final void a(Object obj) {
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
