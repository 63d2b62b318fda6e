/*
 * Base for the manager tests. It resets static state before each test, starts the game with a
 * given Remote Config JSON and returns the messages logged under a tag.
 */
package com.talnezo.manager;

import com.talnezo.adjust.AdjustManager;
import com.talnezo.example.Example;
import com.talnezo.max.MaxManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

/** Starts the game as the example does, with a Remote Config template, and reads what the stand-ins logged. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    @Before
    public void forgetLastRun() {
        // Static fields outlive a test, so without this reset one test's Adjust start or
        // MaxManager would carry into the next.
        AdjustManager.isInitialized = false;
        MaxManager.instance = null;
    }

    static TalneZoManager start(String template) throws Exception {
        Path file = Files.createTempFile("remote_config", ".json");
        Files.write(file, template.getBytes());
        System.setProperty("remoteconfig.template", file.toString());
        return (TalneZoManager) Example.start();
    }

    static List<String> logs(String tag) {
        // Returns messages only, oldest first, kept across starts until ShadowLog.clear.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
