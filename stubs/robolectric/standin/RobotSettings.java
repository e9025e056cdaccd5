package standin;

/** Stand-in part: RobotSettings. */
final class RobotSettings {

    static void reset() {
    }

    static void UserGetDeviceTime() {
    }

    static void DeviceCtrlVersion(int version) {
    }

    static void DeviceZeroCalibration(int type) {
    }

    static void UserSetDeviceTime(int type, int weekDay, boolean isOpen) {
    }

    static void GetdeviceGlobalInfo(int taskType) {
    }

    static void DeviceEnableUpGrade() {
    }

    static void DeviceParamsSetting(int isFix, int isRestory) {
    }

    static void DeviceManualCtrl(int networkId, int value) {
    }

    static void DeviceResetDefaultSetting(int isFix) {
    }

    static void DeviceQuietHours(int enable, int starTime, int endTime) {
    }

    static void DeviceGetAutoInstallParams() {
    }

    static void DeviceSetAutoInstallParams(int on) {
    }
}
