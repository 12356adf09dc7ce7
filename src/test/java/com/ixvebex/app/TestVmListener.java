package com.ixvebex.app;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire's listener of the test VM (pom.xml). Before the first test it sets the default handler of
 * uncaught exceptions that every Android process has and a plain JVM lacks. The SDKs the app starts once
 * the user agrees (FccsApplication, MainActivity) put their crash handlers in front of the default one;
 * SensorsData's ends the process with System.exit(10) when it finds none behind it. Baidu Mobstat's
 * device-id thread throws under Robolectric about a second after it starts, so without this handler the
 * test VM ended during the run or just after its last test (exit code 10, "The forked VM terminated
 * without properly saying goodbye"). This handler prints the exception as the JVM does.
 */
public class TestVmListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        // Set when the run starts, before any test starts the SDKs, so their crash handlers find a
        // default handler behind them. It only prints, and it never ends the VM.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            // The line takes the JVM's own form: `Exception in thread "name"` followed by the
            // stack trace.
            e.printStackTrace(System.err);
        });
    }
}
