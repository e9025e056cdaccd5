package standin;

/** Stand-in part: RobotPlans. */
final class RobotPlans {

    static void reset() {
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
