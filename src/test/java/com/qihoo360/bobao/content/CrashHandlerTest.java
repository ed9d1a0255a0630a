/*
 * Calls CrashHandler's uncaughtException directly with an exception that has a cause. A
 * SecurityManager turns System.exit into a thrown SecurityException that carries the exit status.
 * The test then checks that the process was killed and that one crash log was written under the
 * cache directory's "logs" folder. That log must hold the version line, the exception and its
 * cause.
 */
package com.qihoo360.bobao.content;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import static com.qihoo360.bobao.MiscTestSupport.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** An uncaught exception is written to logs/crash-*.log, then the process ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtExceptionIsLoggedBeforeTheProcessEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The previous default handler is kept so it can be restored in the finally block whatever
        // CrashHandler installs.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        reset(CrashHandler.class);
        // System.exit must not end the test JVM
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission is needed, because a bare SecurityManager would
            // refuse actions such as the later setSecurityManager(null).
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // An exit with status 1 comes back as the message "exit 1", which the catch block
                // checks.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            CrashHandler.getInstance(app).uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom", new IOException("disk full")));
            // Reaching this line means uncaughtException returned without calling System.exit.
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // ShadowProcess records killProcess calls, so this checks that the handler killed its own
        // pid.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        File[] logs = new File(app.getCacheDir(), "logs").listFiles();
        // logs[0] expects the folder to exist and to hold the new file. The name must be "crash-",
        // eight digits, an underscore, six digits, then ".log".
        assertTrue(logs[0].getName().matches("crash-\\d{8}_\\d{6}\\.log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("versionName=1.0\n"));
        assertTrue(log.contains("java.lang.IllegalStateException: boom"));
        assertTrue(log.contains("Caused by: java.io.IOException: disk full"));
    }
}
