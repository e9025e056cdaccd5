package standin;

import android.content.Context;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the NetworkJni native library (and the cloud server and robot behind it): a
 * Robolectric shadow of NativeCaller. Every native call is handed to the part of the stand-in
 * that keeps its state; answers come later from StandIn's own thread. A request to the cloud or the
 * robot is handed on through StandIn.later, so none gets there while the phone has no network.
 */
@Implements(NativeCaller.class)
public class ShadowNativeCaller {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void NetworkInit(String androidID, int platform, String udid, int pushEnable, boolean isDebug, String cacheDir, String userCacheDir, String sysVersion) {
        StandIn.NetworkInit(androidID, platform, udid, pushEnable, isDebug, cacheDir, userCacheDir, sysVersion);
    }

    @Implementation
    protected static void NetworkUnInit() {
        StandIn.NetworkUnInit();
    }

    @Implementation
    protected static void SetCallbackContext(Context context) {
        StandIn.SetCallbackContext(context);
    }

    @Implementation
    protected static void QueryAppNewestVersion(int showModuleType, String deviceSN) {
        StandIn.later(() -> CloudDevices.QueryAppNewestVersion(showModuleType, deviceSN));
    }

    @Implementation
    protected static boolean NetConnctStatus() {
        return StandIn.NetConnctStatus();
    }

    @Implementation
    protected static boolean NetOnlinetStatus() {
        return StandIn.NetOnlinetStatus();
    }

    @Implementation
    protected static void SetNetStatus(int networkType, String ssidName, String ssidWd) {
        StandIn.SetNetStatus(networkType, ssidName, ssidWd);
    }

    @Implementation
    protected static void SetUserInfo(int ownerPin, String deviceToken) {
        CloudAccounts.SetUserInfo(ownerPin, deviceToken);
    }

    @Implementation
    protected static void SetClientInfo(int userid, String pushtoken) {
        StandIn.SetClientInfo(userid, pushtoken);
    }

    @Implementation
    protected static void SetDeviceWorkStatus(int status) {
        StandIn.SetDeviceWorkStatus(status);
    }

    @Implementation
    protected static void GetDeviceWorkStatus() {
        RobotSim.GetDeviceWorkStatus();
    }

    @Implementation
    protected static void ApModeConnect(String mac, String sn, int platform, String pushToken) {
        CloudDevices.ApModeConnect(mac, sn, platform, pushToken);
    }

    @Implementation
    protected static void ApModeExit() {
        CloudDevices.ApModeExit();
    }

    @Implementation
    protected static void UserLogin(String userName, String passWord, boolean isAutoLogin, int loginType) {
        StandIn.later(() -> CloudAccounts.UserLogin(userName, passWord, isAutoLogin, loginType));
    }

    @Implementation
    protected static void UserNormalRegister(String userName, String passWord, int authCode, int regType, boolean autoLogin) {
        StandIn.later(() -> CloudAccounts.UserNormalRegister(userName, passWord, authCode, regType, autoLogin));
    }

    @Implementation
    protected static void UserLogout() {
        StandIn.later(() -> CloudAccounts.UserLogout());
    }

    @Implementation
    protected static void UserRegister(String userName, String passWord, String linkFlag, int regType, int loginType, boolean autoLogin) {
        StandIn.later(() -> CloudAccounts.UserRegister(userName, passWord, linkFlag, regType, loginType, autoLogin));
    }

    @Implementation
    protected static void UserChangePassword(String userName, String userPwd) {
        StandIn.later(() -> CloudAccounts.UserChangePassword(userName, userPwd));
    }

    @Implementation
    protected static void UserResetPassword(String userName, String email, String authCode, int loginType) {
        StandIn.later(() -> CloudAccounts.UserResetPassword(userName, email, authCode, loginType));
    }

    @Implementation
    protected static void UserBindEmail(String linkId, String linkFlag) {
        StandIn.later(() -> CloudAccounts.UserBindEmail(linkId, linkFlag));
    }

    @Implementation
    protected static void UserUnBindEmail() {
        StandIn.later(() -> CloudAccounts.UserUnBindEmail());
    }

    @Implementation
    protected static void UserGetAuthcode(String userName, int codeType, int codeFlag, int regType) {
        StandIn.later(() -> CloudAccounts.UserGetAuthcode(userName, codeType, codeFlag, regType));
    }

    @Implementation
    protected static void UserGetDeviceLists(int version) {
        StandIn.later(() -> CloudDevices.UserGetDeviceLists(version));
    }

    @Implementation
    protected static void UserAddDevice(String addIp) {
        StandIn.later(() -> CloudDevices.UserAddDevice(addIp));
    }

    @Implementation
    protected static void UserDeleteDevice(int sdid) {
        StandIn.later(() -> CloudDevices.UserDeleteDevice(sdid));
    }

    @Implementation
    protected static void ModifyDeviceNickname(int sdid, String deviceName) {
        StandIn.later(() -> CloudDevices.ModifyDeviceNickname(sdid, deviceName));
    }

    @Implementation
    protected static void SelectedDeviceId(int dexid) {
        StandIn.later(() -> CloudDevices.SelectedDeviceId(dexid));
    }

    @Implementation
    protected static void UserSetDefaultOptdevice(int deviceid) {
        StandIn.later(() -> CloudDevices.UserSetDefaultOptdevice(deviceid));
    }

    @Implementation
    protected static void UserGetDeviceIDBySN(String snCode) {
        StandIn.later(() -> CloudDevices.UserGetDeviceIDBySN(snCode));
    }

    @Implementation
    protected static void UserGetDeviceTime() {
        StandIn.later(() -> RobotSettings.UserGetDeviceTime());
    }

    @Implementation
    protected static void UserGetPropertyInfo() {
        StandIn.later(() -> CloudAccounts.UserGetPropertyInfo());
    }

    @Implementation
    protected static void DeviceCtrlVersion(int version) {
        StandIn.later(() -> RobotSettings.DeviceCtrlVersion(version));
    }

    @Implementation
    protected static void DeviceZeroCalibration(int type) {
        StandIn.later(() -> RobotSettings.DeviceZeroCalibration(type));
    }

    @Implementation
    protected static void GetdeviceCleanRecords() {
        StandIn.later(() -> RobotPlans.GetdeviceCleanRecords());
    }

    @Implementation
    protected static void DeleteCleanRecordByTime(int type, int id) {
        StandIn.later(() -> RobotPlans.DeleteCleanRecordByTime(type, id));
    }

    @Implementation
    protected static void DeleteCleanRecordByTaskid(int id) {
        StandIn.later(() -> RobotPlans.DeleteCleanRecordByTaskid(id));
    }

    @Implementation
    protected static void UserSetDeviceTime(int type, int weekDay, boolean isOpen) {
        StandIn.later(() -> RobotSettings.UserSetDeviceTime(type, weekDay, isOpen));
    }

    @Implementation
    protected static void UserSetdeviceOrderRecord(int orderId, int weekDay, boolean isOpen, boolean isRepeat, int time, int taskType) {
        StandIn.later(() -> RobotPlans.UserSetdeviceOrderRecord(orderId, weekDay, isOpen, isRepeat, time, taskType));
    }

    @Implementation
    protected static void UserDeletedeviceOrderRecord(int orderId, int taskType) {
        StandIn.later(() -> RobotPlans.UserDeletedeviceOrderRecord(orderId, taskType));
    }

    @Implementation
    protected static void PullCleanRealMapData(int mapId) {
        RobotSim.PullCleanRealMapData(mapId);
    }

    @Implementation
    protected static void GetdeviceCleanRecordImage(int mapId) {
        StandIn.later(() -> RobotPlans.GetdeviceCleanRecordImage(mapId));
    }

    @Implementation
    protected static void GetdeviceGlobalInfo(int taskType) {
        StandIn.later(() -> RobotSettings.GetdeviceGlobalInfo(taskType));
    }

    @Implementation
    protected static void DeviceEnableUpGrade() {
        StandIn.later(() -> RobotSettings.DeviceEnableUpGrade());
    }

    @Implementation
    protected static void DeviceParamsSetting(int isFix, int isRestory) {
        StandIn.later(() -> RobotSettings.DeviceParamsSetting(isFix, isRestory));
    }

    @Implementation
    protected static void DeviceBackCharge(int networkId, boolean value) {
        RobotSim.DeviceBackCharge(networkId, value);
    }

    @Implementation
    protected static void DeviceManualCtrl(int networkId, int value) {
        StandIn.later(() -> RobotSettings.DeviceManualCtrl(networkId, value));
    }

    @Implementation
    protected static void DeviceAutoClean(int networkId, int mode) {
        RobotSim.DeviceAutoClean(networkId, mode);
    }

    @Implementation
    protected static void DeviceAreaClean(int networkId, int mode) {
        RobotSim.DeviceAreaClean(networkId, mode);
    }

    @Implementation
    protected static void DevicePointClean(int networkId, int mode) {
        RobotSim.DevicePointClean(networkId, mode);
    }

    @Implementation
    protected static void DeviceBorderClean(int networkId, int mode) {
        RobotSim.DeviceBorderClean(networkId, mode);
    }

    @Implementation
    protected static void DeviceResetDefaultSetting(int isFix) {
        StandIn.later(() -> RobotSettings.DeviceResetDefaultSetting(isFix));
    }

    @Implementation
    protected static void DeviceQuietHours(int enable, int starTime, int endTime) {
        StandIn.later(() -> RobotSettings.DeviceQuietHours(enable, starTime, endTime));
    }

    @Implementation
    protected static void DeviceSeekLocaltion(int networkId) {
        RobotSim.DeviceSeekLocaltion(networkId);
    }

    @Implementation
    protected static void DeviceMopFloorClean(int networkId, int mode) {
        RobotSim.DeviceMopFloorClean(networkId, mode);
    }

    @Implementation
    protected static void DeviceNavigateMove(int networkId, int mode, int type, float x, float y, float angle) {
        RobotSim.DeviceNavigateMove(networkId, mode, type, x, y, angle);
    }

    @Implementation
    protected static void DeviceMapIDGetGlobalMapData(int mopID) {
        RobotSim2.DeviceMapIDGetGlobalMapData(mopID);
    }

    @Implementation
    protected static void DeviceMapIDClearHisttoryMap() {
        RobotSim2.DeviceMapIDClearHisttoryMap();
    }

    @Implementation
    protected static void DeviceMapIDNavigateMove(int mapId, int x, float x1, float x2, float x3) {
        RobotSim2.DeviceMapIDNavigateMove(mapId, x, x1, x2, x3);
    }

    @Implementation
    protected static void DeviceScrewCleanInfo(int onOff, int crept) {
        RobotSim.DeviceScrewCleanInfo(onOff, crept);
    }

    @Implementation
    protected static void DeviceSetCleanPerferenceInfo(int mapId, int cleanPerferenceInfo) {
        RobotSim.DeviceSetCleanPerferenceInfo(mapId, cleanPerferenceInfo);
    }

    @Implementation
    protected static void DeviceGetAutoInstallParams() {
        StandIn.later(() -> RobotSettings.DeviceGetAutoInstallParams());
    }

    @Implementation
    protected static void DeviceSetAutoInstallParams(int on) {
        StandIn.later(() -> RobotSettings.DeviceSetAutoInstallParams(on));
    }

    @Implementation
    protected static void DeviceGetAreaCleanInfo() {
        RobotSim.DeviceGetAreaCleanInfo();
    }

    @Implementation
    protected static void DeviceSetAreaCleanInfo(int[] xArray, int[] yArray, float[] angleArray, int cleanLoops) {
        RobotSim.DeviceSetAreaCleanInfo(xArray, yArray, angleArray, cleanLoops);
    }

    @Implementation
    protected static void DeviceSetMapIDAreaCleanInfo(int mapId, int count, int [] xArray, int[] yArray, int[] radiusArray, float[] angleArray, int cleanLoops) {
        RobotSim2.DeviceSetMapIDAreaCleanInfo(mapId, count, xArray, yArray, radiusArray, angleArray, cleanLoops);
    }

    @Implementation
    protected static void DeviceSetMapIDVirwallListInfo(int mapId, int count, int[] type, int[] xArray, int[] yArray, float[] angleArray, int intensity) {
        RobotSim2.DeviceSetMapIDVirwallListInfo(mapId, count, type, xArray, yArray, angleArray, intensity);
    }

    @Implementation
    protected static void DeviceGetVirwallData() {
        RobotSim.DeviceGetVirwallData();
    }

    @Implementation
    protected static void DeviceSetVirwallData(int type, int x, int y, float[] angle) {
        RobotSim.DeviceSetVirwallData(type, x, y, angle);
    }

    @Implementation
    protected static void DeviceSetVirwallDataExt(int[] xArray, int[] yArray, int[] radius, float[] angleArray, int typeNum) {
        RobotSim.DeviceSetVirwallDataExt(xArray, yArray, radius, angleArray, typeNum);
    }
}
