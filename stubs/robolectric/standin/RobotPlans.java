package standin;

import com.google.gson.JsonArray;

/** Stand-in part: RobotPlans. */
final class RobotPlans {

    static void reset() {
    }

    /** The robot's schedules as 3022 reports them in devinfo[].taskList (RobotSettings builds 3022). */
    static JsonArray taskList(int did) {
        return new JsonArray();
    }

    /** Called by RobotSim when a clean the robot ran ends: it becomes a clean record (3005). */
    static void recordClean(int did, long beginSeconds, long endSeconds, int area, int cleanType) {
    }

    static void GetdeviceCleanRecords() {
    }

    static void DeleteCleanRecordByTime(int type, int id) {
    }

    static void DeleteCleanRecordByTaskid(int id) {
    }

    static void UserSetdeviceOrderRecord(int orderId, int weekDay, boolean isOpen, boolean isRepeat, int time, int taskType) {
    }

    static void UserDeletedeviceOrderRecord(int orderId, int taskType) {
    }

    static void GetdeviceCleanRecordImage(int mapId) {
    }
}
