package logserver;

import com.welnorex.cleanrobot.database.RobotLogHandler;
import com.welnorex.cleanrobot.util.AppConfig;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * The setting that points RobotLogHandler's upload URL (AppConfig.logReportUrl, which names a
 * vendor host) at the LogServer stand-in on loopback. Robolectric runs it before the application
 * of every test and run (registered in src/test/resources/META-INF/services), so no upload
 * leaves this machine.
 */
public final class LogServerSetting implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        endLogHandler();
        AppConfig.logReportUrl = LogServer.start();
        LogServer.clear();
    }

    /**
     * RobotLogHandler is a process-wide singleton that keeps the context (and so the log database)
     * of the first test that used it, and its thread may still be uploading that test's lines.
     * Each test has a fresh application, as a fresh process would: the earlier handler's thread is
     * ended and the singleton dropped, so this test's first use makes its own.
     */
    private static void endLogHandler() {
        try {
            Field field = RobotLogHandler.class.getDeclaredField("instance");
            field.setAccessible(true);
            RobotLogHandler old = (RobotLogHandler) field.get(null);
            if (old != null) {
                old.getLooper().quit();
                old.getLooper().getThread().join(30000);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
