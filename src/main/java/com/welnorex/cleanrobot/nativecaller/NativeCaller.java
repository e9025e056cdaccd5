package com.welnorex.cleanrobot.nativecaller;

import android.content.Context;

/**
 * Static entry points into the NetworkJni library; the class holds no state. The void calls return
 * nothing here. RequestDispatcher arms a timeout around them and waits for a later hide message,
 * so they are treated as asynchronous requests. Device-control methods take deviceId first, and
 * the dispatcher fills it from SharedState.currentDeviceId.
 */
public class NativeCaller {

    static {
        // This runs once, on first use of the class. If the library cannot be loaded,
        // UnsatisfiedLinkError is thrown here. Later references to the class then fail with
        // NoClassDefFoundError, so no native method in it can be reached.
        System.loadLibrary("NetworkJni");
    }

    /** --------------------------------------------------------------------------------
     *                              java call c++
     * --------------------------------------------------------------------------------
     */

    /**
     * 初始化 c++接口
     * @param androidID             设备唯一ID
     * @param platform              标记android:0，ios:1
     * @param udid                  推送消息ID
     * @param pushEnable            标记是否打开推送
     * @param isDebug               debug/release 标记
     * @param cacheDir              应用程序安装路径
     * @param userCacheDir          自定义用户文件路径
     * @param sysVersion            系统版本
     */
    public static native void NetworkInit(String androidID,
                                          int platform,
                                          String udid,
                                          int pushEnable,
                                          boolean isDebug,
                                          String cacheDir,
                                          String userCacheDir,
                                          String sysVersion);
    /**
     * UNInit c++接口
     */
    public static native void NetworkUnInit();

    /**
     * 设置回调使用的Context
     */
    public static native void SetCallbackContext(Context context);

    /**
     * 查询应用最新版本
     * @param modelCode             机型代码（AppConfig.modelCode）
     * @param appVersion            当前应用版本名
     */
    public static native void QueryAppNewestVersion(int modelCode, String appVersion);


    /**
     * 获取网络状态
     * @return  返回true表示网络正常；否则表示网络出错
     */
    public static native boolean NetConnctStatus();

    /**
     * 获取设备是否在线
     * @return 返回true表示设备在线；否则表示设备不在线
     */
    public static native boolean NetOnlinetStatus();

    /**
     * 设置网络状况（当前所在wifi名称和本机IP地址）
     * @param networkType   当前网络状况
     * @param ssidName      当前wifiSSID
     * @param ipAddress     本机wifi IP地址（点分十进制）
     */
    public static native void SetNetStatus(int networkType, String ssidName, String ipAddress);

    /**
     * 设置用户信息（当前用户ID）
     * @param userId        用户ID
     * @param userToken     当前用户token
     */
    public static native void SetUserInfo(int userId, String userToken);

    /**
     * 设置当前客户端信息（机型代码和应用版本）
     * @param modelCode
     * @param appVersion
     */
    public static native void SetClientInfo(int modelCode, String appVersion);

    /**
     * 设置当前设备工况
     * @param status
     */
    public static native void SetDeviceWorkStatus(int status);

    /**
     * 获取当前设备工况
     */
    public static native void GetDeviceWorkStatus();

    /**
     * AP模式连接设备
     */
    public static native void ApModeConnect(String ssid, String password, int userId, String pushToken);

    /**
     * 退出AP模式
     */
    public static native void ApModeExit();

    /*---------------user------------------*/

    /**
     * 用户普通登录
     * @param userName              登录用户名
     * @param passWord              登录登录密码
     * @param isAutoLogin           是否正常登录
     * @param loginType
     */
    public static native void UserLogin(String userName, String passWord, boolean isAutoLogin, int loginType);

    /**
     * @param userName
     * @param passWord
     * @param authCode
     * @param regType
     * @param autoLogin
     */
    public static native void UserNormalRegister(String userName, String passWord, int authCode, int regType, boolean autoLogin);

    /**
     * 用户注销
     */
    public static native void UserLogout();

    /**
     * 用户第三方登录
     * @param userName
     * @param passWord
     * @param linkFlag
     * @param regType
     * @param loginType
     * @param autoLogin
     */
    public static native void UserRegister(String userName, String passWord, String linkFlag, int regType, int loginType, boolean autoLogin);

    /**
     * 用户修改设备密码
     * @param userName
     * @param userPwd
     */
    public static native void UserChangePassword(String userName, String userPwd);

    /**
     * 用户初始化密码
     * @param userName
     * @param email
     * @param authCode
     * @param loginType
     */
    public static native void UserResetPassword(String userName, String email, String authCode, int loginType);

    /**
     * 用户绑定邮箱
     * @param linkId
     * @param linkFlag
     */
    public static native void UserBindEmail(String linkId, String linkFlag);

    /**
     * 用户解绑邮箱
     */
    public static native void UserUnBindEmail();

    /**
     * 用户获取验证码
     * @param userName
     * @param codeType
     * @param codeFlag
     * @param regType
     */
    public static native void UserGetAuthcode(String userName, int codeType, int codeFlag, int regType);

    /**
     * 用户获取设备列表
     * @param version
     */
    public static native void UserGetDeviceLists(int version);

    /**
     * 用户添加设备
     * @param deviceSn
     */
    public static native void UserAddDevice(String deviceSn);

    /**
     * 用户删除设备
     * @param sdid
     */
    public static native void UserDeleteDevice(int sdid);

    /**
     * 用户修改设备昵称
     * @param sdid
     * @param deviceName
     */
    public static native void ModifyDeviceNickname(int sdid, String deviceName);

    /**
     * 选定设备列表操作
     * @param deviceId
     */
    public static native void SelectedDeviceId(int deviceId);

    /**
     * 用户设置默认操作设备
     * @param deviceid
     */
    public static native void UserSetDefaultOptdevice(int deviceid);

    /**
     * 用户通过SN获得设备ID
     * @param snCode
     */
    public static native void UserGetDeviceIDBySN(String snCode);

    /**
     * 获取设备时间
     */
    public static native void UserGetDeviceTime();

    /**
     * 获取属性信息
     */
    public static native void UserGetPropertyInfo();

    /*----------------------sdk device-------------------------*/

    /**
     * 设备控制版本
     * @param deviceId
     */
    public static native void DeviceCtrlVersion(int deviceId);

    /**
     * 设备校准
     * @param type
     */
    public static native void DeviceZeroCalibration(int type);

    /**
     * 获取设备清扫记录
     */
    public static native void GetdeviceCleanRecords();

    /**
     * 设备删除清扫记录
     * @param type
     * @param id
     */
    public static native void DeleteCleanRecordByTime(int type, int id);

    /**
     * RequestDispatcher calls this instead of DeleteCleanRecordByTime only when the first list
     * entry equals "TaskId". The id comes from the second entry, parsed with Integer.parseInt, so
     * a non-numeric string throws before the native call.
     */
    public static native void DeleteCleanRecordByTaskid(int id);

    /**
     * Reached from request code 3029 with epochSeconds, utcOffsetSeconds and isOpen, from entries 0, 1
     * and 2. Boolean.parseBoolean yields true only for "true" in any case, so any other text turns
     * the switch off rather than failing.
     */
    public static native void UserSetDeviceTime(int epochSeconds, int utcOffsetSeconds, boolean isOpen);

    /**
     * 设置设备定时信息
     */
    public static native void UserSetdeviceOrderRecord(int deviceId, int orderId, boolean isOpen, boolean isRepeat, int time, int weekDays);

    /**
     * Reached from request code 3020. The two arguments are read in the order deviceId, orderId
     * from list entries 0 and 1. Keep the order aligned with UserSetdeviceOrderRecord, which takes
     * the same two values at its first two positions.
     */
    public static native void UserDeletedeviceOrderRecord(int deviceId, int orderId);
    /**
     * 设备清扫图数据
     * @param mapId
     */
    public static native void PullCleanRealMapData(int mapId);

    /**
     * 拉取清扫记录中的地图图片
     * @param mapId
     */
    public static native void GetdeviceCleanRecordImage(int mapId);

    /**
     * 获取设备定时列表
     * @param deviceId
     */
    public static native void GetdeviceGlobalInfo(int deviceId);

    /**
     * 开启设备远程升级
     */
    public static native void DeviceEnableUpGrade();

    /**
     * 設置是否為無依附型機器(1:有依附型 0:無依附型)
     * @param isFix
     */
    public static native void DeviceParamsSetting(int isFix, int isRestory);

    /**
     * 开启或关闭充电回家模式
     * @param value
     */
    public static native void DeviceBackCharge(int deviceId, boolean value);

    /**
     * 遥控器手动控制
     * @param value
     */
    public static native void DeviceManualCtrl(int deviceId, int value);

    /**
     * 设备（强制）自动清扫模式
     * @param mode
     */
    public static native void DeviceAutoClean(int deviceId, int mode);

    /**
     * 设备区域清扫
     * @param mode
     */
    public static native void DeviceAreaClean(int deviceId, int mode);

    /**
     * 设备定点清扫
     * @param mode
     */
    public static native void DevicePointClean(int deviceId, int mode);

    /**
     * 设备墙边清扫
     * @param mode
     */
    public static native void DeviceBorderClean(int deviceId, int mode);

    /**
     * 设备重置自动清扫模式
     * @param isFix
     */
    public static native void DeviceResetDefaultSetting(int isFix);

    /**
     * 设备安静时段设置
     * @param enable
     * @param starTime
     * @param endTime
     */
    public static native void DeviceQuietHours(int enable, int starTime, int endTime);

    /**
     * 机器搜索定位
     */
    public static native void DeviceSeekLocaltion(int deviceId);

    /**
     * 启动拖地模式
     * @param mode
     */
    public static native void DeviceMopFloorClean(int deviceId, int mode);

    /**
     * 机器移动
     * @param x
     * @param y
     * @param angle
     */
    public static native void DeviceNavigateMove(int deviceId, int mode, int type, float x, float y, float angle);

    /**
     * 导航模式获取当前地图信息
     */
    public static native void DeviceMapIDGetGlobalMapData(int mopID);

    /**
     * 导航模式清除地图存储文件
     */
    public static native void DeviceMapIDClearHisttoryMap();

    /**
     * 机器导航模式下的移动
     * @param mapId
     */
    public static native void DeviceMapIDNavigateMove(int mapId, int type, float x, float y, float angle);

    /**
     * 机器扳手路亮模式开关
     * @param onOff
     */
    public static native void DeviceScrewCleanInfo(int deviceId, int onOff);

    /**
     * 设置清洁偏好信息
     */
    public static native void DeviceSetCleanPerferenceInfo(int mapId, int cleanPerferenceInfo);

    /**
     * 获取安装模式参数
     */
    public static native void DeviceGetAutoInstallParams();

    /**
     * 机器安装模式开关
     * @param on
     */
    public static native void DeviceSetAutoInstallParams(int on);

    /**
     * 获取目前区域清扫的区域信息
     */
    public static native void DeviceGetAreaCleanInfo();

    /**
     * 机器区域清扫点设置
     * @param xArray
     * @param yArray
     * @param angleArray
     * @param cleanLoops
     */
    public static native void DeviceSetAreaCleanInfo(int[] xArray, int[] yArray, float[] angleArray, int  cleanLoops);

    /**
     * count is passed separately from the array lengths. Nothing on the Java side ties them
     * together, so the caller has to keep count equal to the number of entries it filled in each
     * array.
     */
    public static native void DeviceSetMapIDAreaCleanInfo(int mapId, int count, int [] xArray, int[] yArray, int[] radiusArray, float[] angleArray, int cleanLoops);

    /**
     * As with the area-clean variant, count travels separately from the arrays. The caller must
     * keep it consistent with the entries in type, xArray, yArray and angleArray; the Java
     * signature does not enforce it.
     */
    public static native void DeviceSetMapIDVirwallListInfo(int mapId, int count, int[] type, int[] xArray, int[] yArray, float[] angleArray, int intensity);


    /**
     * 获取机器虚拟墙点
     */
    public static native void DeviceGetVirwallData();

    /**
     * 机器虚拟墙设置
     * @param type
     * @param x
     * @param y
     * @param angle
     */
    public static native void DeviceSetVirwallData(int type, int x, int y, float[] angle);

    /**
     * 机器虚拟墙设置
     * @param xArray
     * @param yArray
     * @param angleArray
     */
    public static native void DeviceSetVirwallDataExt(int[] xArray, int[] yArray, int[] radius, float[] angleArray, int typeNum);

}
