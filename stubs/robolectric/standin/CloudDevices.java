package standin;

/** Stand-in part: CloudDevices. */
final class CloudDevices {

    static void reset() {
    }

    static void QueryAppNewestVersion(int showModuleType, String deviceSN) {
    }

    static void ApModeConnect(String mac, String sn, int platform, String pushToken) {
    }

    static void ApModeExit() {
    }

    static void UserGetDeviceLists(int version) {
    }

    static void UserAddDevice(String addIp) {
    }

    static void UserDeleteDevice(int sdid) {
    }

    static void ModifyDeviceNickname(int sdid, String deviceName) {
    }

    static void SelectedDeviceId(int dexid) {
    }

    static void UserSetDefaultOptdevice(int deviceid) {
    }

    static void UserGetDeviceIDBySN(String snCode) {
    }
}
