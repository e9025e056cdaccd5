package standin;

/** Stand-in part: RobotSim. */
final class RobotSim {

    static void reset() {
    }

    static void GetDeviceWorkStatus() {
    }

    static void PullCleanRealMapData(int mapId) {
    }

    static void DeviceBackCharge(int networkId, boolean value) {
    }

    static void DeviceAutoClean(int networkId, int mode) {
    }

    static void DeviceAreaClean(int networkId, int mode) {
    }

    static void DevicePointClean(int networkId, int mode) {
    }

    static void DeviceBorderClean(int networkId, int mode) {
    }

    static void DeviceSeekLocaltion(int networkId) {
    }

    static void DeviceMopFloorClean(int networkId, int mode) {
    }

    static void DeviceNavigateMove(int networkId, int mode, int type, float x, float y, float angle) {
    }

    static void DeviceScrewCleanInfo(int onOff, int crept) {
    }

    static void DeviceSetCleanPerferenceInfo(int mapId, int cleanPerferenceInfo) {
    }

    static void DeviceGetAreaCleanInfo() {
    }

    static void DeviceSetAreaCleanInfo(int[] xArray, int[] yArray, float[] angleArray, int cleanLoops) {
    }

    static void DeviceGetVirwallData() {
    }

    static void DeviceSetVirwallData(int type, int x, int y, float[] angle) {
    }

    static void DeviceSetVirwallDataExt(int[] xArray, int[] yArray, int[] radius, float[] angleArray, int typeNum) {
    }
}
