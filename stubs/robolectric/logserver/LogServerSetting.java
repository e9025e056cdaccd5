package logserver;

import com.welnorex.cleanrobot.util.AppConfig;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The setting that points RobotLogHandler's upload URL (AppConfig.logReportUrl, which names a
 * vendor host) at the LogServer stand-in on loopback. Robolectric runs it before the application
 * of every test and run (registered in src/test/resources/META-INF/services), so no upload
 * leaves this machine.
 */
public final class LogServerSetting implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        AppConfig.logReportUrl = LogServer.start();
        LogServer.clear();
    }
}
