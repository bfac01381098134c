/*
 * Checks, through the calls QtSide records, that launching MainActivity initialises the terminal
 * and reports to the native side in a fixed order. It also checks that LemonBankHelper.init still
 * completes when the context has no external files directory.
 */
package ru.quaralix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.pos.sdk.emvcore.PosEmvParam;
import com.tormerix.define.Property;
import com.tormerix.services.ServiceManager;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import qtside.QtSide;
import ru.quaralix.cachboxtouch.LemonBankHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void clearQtSide() {
        // calls is a static list shared by all tests; without this, earlier tests' calls would
        // shift the indexes read below.
        QtSide.calls.clear();
    }

    @Test
    public void startInitsTheTerminalAndReportsToQt() {
        Intent launch = new Intent().putExtra("merchName", "TERM0002");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();

        // setup() creates, starts and resumes the activity: init's completion comes first, then
        // the storage path, then the resume.
        assertEquals("initFinished()", QtSide.calls.get(0));
        assertTrue(QtSide.calls.get(1), QtSide.calls.get(1).startsWith("sendSdCardPath(/"));
        assertEquals("activityResumedState()", QtSide.calls.get(2));
        // These are the kernel parameters init filled. The 8-byte TermId holds the 8-character
        // merchant name exactly, and the currency code is the bytes 06 43.
        PosEmvParam param = ServiceManager.getInstence().getPboc().getPosTermPara();
        assertEquals("TERM0002", new String(param.TermId));
        assertTrue(Arrays.equals(new byte[]{0x06, 0x43}, param.TransCurrCode));
        assertTrue(Property.getInstance().isCardReaderExist());
        assertFalse(Property.getInstance().getAppPath().isEmpty());

        // Pausing adds activityPausedState as the newest recorded call.
        controller.pause();
        assertEquals("activityPausedState()", QtSide.calls.get(QtSide.calls.size() - 1));
    }

    @Test
    public void initRunsWithoutSharedStorage() {
        // getExternalFilesDir returning null is how Android signals that shared storage is
        // unavailable, so this wrapper makes init take that path.
        Context noSharedStorage = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        LemonBankHelper.init(noSharedStorage, "TERM0002");
        // Only initFinished is recorded: init on its own sends no storage path and no error
        // report.
        assertEquals(Arrays.asList("initFinished()"), QtSide.calls);
    }
}
