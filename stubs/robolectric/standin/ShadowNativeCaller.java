/*
 * Under Robolectric, each method below except the static initializer replaces the NativeCaller
 * method of the same signature and hands the call to StandIn, CloudAccounts, CloudDevices,
 * RobotSettings, RobotPlans, RobotSim or RobotSim2; some calls are wrapped in StandIn.later, while
 * others are handed over directly.
 */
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

    /**
     * Robolectric runs this empty body in place of NativeCaller's static initializer, so none of
     * that initializer's own code runs when the class loads in a test.
     */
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
    protected static void QueryAppNewestVersion(int modelCode, String appVersion) {
        StandIn.later(() -> CloudDevices.QueryAppNewestVersion(modelCode, appVersion));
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
    protected static void SetNetStatus(int networkType, String ssidName, String ipAddress) {
        StandIn.SetNetStatus(networkType, ssidName, ipAddress);
    }

    @Implementation
    protected static void SetUserInfo(int userId, String userToken) {
        CloudAccounts.SetUserInfo(userId, userToken);
    }

    @Implementation
    protected static void SetClientInfo(int modelCode, String appVersion) {
        StandIn.SetClientInfo(modelCode, appVersion);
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
    protected static void ApModeConnect(String ssid, String password, int userId, String pushToken) {
        CloudDevices.ApModeConnect(ssid, password, userId, pushToken);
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
    protected static void UserAddDevice(String deviceSn) {
        StandIn.later(() -> CloudDevices.UserAddDevice(deviceSn));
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
    protected static void SelectedDeviceId(int deviceId) {
        StandIn.later(() -> CloudDevices.SelectedDeviceId(deviceId));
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
    protected static void DeviceCtrlVersion(int deviceId) {
        StandIn.later(() -> RobotSettings.DeviceCtrlVersion(deviceId));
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
    protected static void UserSetDeviceTime(int epochSeconds, int utcOffsetSeconds, boolean isOpen) {
        StandIn.later(() -> RobotSettings.UserSetDeviceTime(epochSeconds, utcOffsetSeconds, isOpen));
    }

    @Implementation
    protected static void UserSetdeviceOrderRecord(int deviceId, int orderId, boolean isOpen, boolean isRepeat, int time, int weekDays) {
        StandIn.later(() -> RobotPlans.UserSetdeviceOrderRecord(deviceId, orderId, isOpen, isRepeat, time, weekDays));
    }

    @Implementation
    protected static void UserDeletedeviceOrderRecord(int deviceId, int orderId) {
        StandIn.later(() -> RobotPlans.UserDeletedeviceOrderRecord(deviceId, orderId));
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
    protected static void GetdeviceGlobalInfo(int deviceId) {
        StandIn.later(() -> RobotSettings.GetdeviceGlobalInfo(deviceId));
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
    protected static void DeviceBackCharge(int deviceId, boolean value) {
        RobotSim.DeviceBackCharge(deviceId, value);
    }

    @Implementation
    protected static void DeviceManualCtrl(int deviceId, int value) {
        StandIn.later(() -> RobotSettings.DeviceManualCtrl(deviceId, value));
    }

    @Implementation
    protected static void DeviceAutoClean(int deviceId, int mode) {
        RobotSim.DeviceAutoClean(deviceId, mode);
    }

    @Implementation
    protected static void DeviceAreaClean(int deviceId, int mode) {
        RobotSim.DeviceAreaClean(deviceId, mode);
    }

    @Implementation
    protected static void DevicePointClean(int deviceId, int mode) {
        RobotSim.DevicePointClean(deviceId, mode);
    }

    @Implementation
    protected static void DeviceBorderClean(int deviceId, int mode) {
        RobotSim.DeviceBorderClean(deviceId, mode);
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
    protected static void DeviceSeekLocaltion(int deviceId) {
        RobotSim.DeviceSeekLocaltion(deviceId);
    }

    @Implementation
    protected static void DeviceMopFloorClean(int deviceId, int mode) {
        RobotSim.DeviceMopFloorClean(deviceId, mode);
    }

    @Implementation
    protected static void DeviceNavigateMove(int deviceId, int mode, int type, float x, float y, float angle) {
        RobotSim.DeviceNavigateMove(deviceId, mode, type, x, y, angle);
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
    protected static void DeviceMapIDNavigateMove(int mapId, int type, float x, float y, float angle) {
        RobotSim2.DeviceMapIDNavigateMove(mapId, type, x, y, angle);
    }

    @Implementation
    protected static void DeviceScrewCleanInfo(int deviceId, int onOff) {
        RobotSim.DeviceScrewCleanInfo(deviceId, onOff);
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
