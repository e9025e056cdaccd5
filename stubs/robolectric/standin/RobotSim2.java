package standin;

/** Stand-in part: RobotSim2. */
final class RobotSim2 {

    static void reset() {
    }

    static void DeviceMapIDGetGlobalMapData(int mopID) {
    }

    static void DeviceMapIDClearHisttoryMap() {
    }

    static void DeviceMapIDNavigateMove(int mapId, int x, float x1, float x2, float x3) {
    }

    static void DeviceSetMapIDAreaCleanInfo(int mapId, int count, int [] xArray, int[] yArray, int[] radiusArray, float[] angleArray, int cleanLoops) {
    }

    static void DeviceSetMapIDVirwallListInfo(int mapId, int count, int[] type, int[] xArray, int[] yArray, float[] angleArray, int intensity) {
    }
}
