/*
 * Checks what boot leaves behind: the DSD asset copied to the device directory, a registration
 * sent to the framework, and the service stopped again.
 */
package com.symbol.mxmf.csp.powermgr;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;

@RunWith(RobolectricTestRunner.class)
public class StartAndRegisterTest {
    @Test
    public void bootStartsTheServiceWhichCopiesTheDsdRegistersAndStops() throws Exception {
        File dsd = new File("/enterprise/usr/PowerMgr.dsd");
        // Deleted first, so the byte comparison below proves that boot wrote the file.
        dsd.delete();
        PowerMgrStart host = new PowerMgrStart().plugIn("MXOSX_10_7.2.1_release");

        MxPowerMgrCSPService service = host.boot();

        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/PowerMgr.dsd")), Files.readAllBytes(dsd.toPath()));
        // The copy must not be writable by other users.
        assertFalse(Files.getPosixFilePermissions(dsd.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        assertThat(host.framework.receivedXml, containsString("<characteristic type=\"CspMgr\"><parm name=\"ETV\" value=\""));
        // The ETV parm must carry a value, not the empty string.
        assertThat(host.framework.receivedXml, not(containsString("name=\"ETV\" value=\"\"")));
        // Once registered, the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
