/*
 * Each test starts from a booted service with the device state that plugIn sets up. It sends
 * PowerMgr requests to the service's binder and checks the reply text along with what reached the
 * recording services, the static device maps or the files. A request that succeeds comes back
 * equal to the request. A refused parm comes back as a parm-error with a desc, and a refused
 * characteristic as a characteristic-error. The helpers build request text, so expected replies
 * are written with the same pieces.
 */
package com.symbol.mxmf.csp.powermgr;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.symbol.PSFLib.ProductSpecificFeatures;
import com.symbol.heatercontrol.HeaterControl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Requests sent to the service's binder as the framework sends them. */
@RunWith(RobolectricTestRunner.class)
public class XmlRequestsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PowerMgrStart host;

    @Before
    public void start() {
        host = new PowerMgrStart().plugIn("MXOSX_10_7.2.1_release");
        host.boot();
        // Removes boot's own broadcast, so counts of broadcast intents cover only the requests a
        // test sends.
        shadowOf(host.app).clearBroadcastIntents();
    }

    private String send(String powerMgrBody) throws Exception {
        // Wraps the body in a PowerMgr characteristic and sends it without a reapply map.
        return host.bind().processXML(request("PowerMgr", powerMgrBody));
    }

    private static String request(String type, String body) {
        return "<wap-provisioningdoc><characteristic type=\"" + type + "\">" + body
                + "</characteristic></wap-provisioningdoc>";
    }

    private static String parm(String name, String value) {
        return "<parm name=\"" + name + "\" value=\"" + value + "\"/>";
    }

    private static String details(String type, String... parms) {
        return "<characteristic type=\"" + type + "\">" + String.join("", parms) + "</characteristic>";
    }

    /**
     * Attributes come in the order desc, name, value, the order the reply text lists them in; the
     * value is echoed as sent, so an empty value gives value="".
     */
    private static String error(String name, String value, String desc) {
        return "<parm-error desc=\"" + desc + "\" name=\"" + name + "\" value=\"" + value + "\"/>";
    }

    @Test
    public void refusals() throws Exception {
        String unsupported = request("FooMgr", parm("X", "1"));
        assertThat(host.bind().processXML(unsupported),
                containsString("<characteristic-error desc=\"unsupported\" type=\"FooMgr\">"));
        // A version above 7.2, the highest the service supports, refuses the characteristic.
        String newer = "<wap-provisioningdoc><characteristic type=\"PowerMgr\" version=\"7.3\">"
                + parm("ResetAction", "7") + "</characteristic></wap-provisioningdoc>";
        assertThat(host.bind().processXML(newer),
                containsString("desc=\"The DSD version is higher than current supported DSD 7.2\""));

        // Gives the calling uid another package name, so the caller is no longer the framework.
        shadowOf(host.app.getPackageManager()).setNameForUid(PowerMgrStart.FRAMEWORK_UID, "com.other.app");
        assertThat(host.bind().processXML(request("PowerMgr", parm("ResetAction", "7"))),
                containsString("<characteristic-error desc=\"Caller is Unauthorized\" type=\"PowerMgr\">"));
        // None of the refused requests, ResetAction 7 included, reached the add-on service, and no
        // service connection was left bound.
        assertEquals(Collections.emptyList(), host.addon.requests);
        assertEquals(Collections.emptyList(), shadowOf(host.app).getBoundServiceConnections());
    }

    @Test
    public void resetActions() throws Exception {
        // ResetAction 1 succeeds, so the reply is the request unchanged, and it suspends once
        // through the multi-user service.
        assertEquals(request("PowerMgr", parm("ResetAction", "1")), send(parm("ResetAction", "1")));
        assertEquals(1, host.multiUser.suspends);

        assertThat(send(parm("ResetAction", "4")), containsString(error("ResetAction", "4", "Failed to reboot")));
        PowerManager power = (PowerManager) host.app.getSystemService(Context.POWER_SERVICE);
        // The reply reports a failed reboot, yet exactly one reboot request is recorded.
        assertEquals(Collections.singletonList("null"), shadowOf(power).getRebootReasons());

        assertThat(send(parm("ResetAction", "5")), containsString(error("ResetAction", "5", "EnterpriseReset Failed")));
        assertThat(send(parm("ResetAction", "6")), containsString(error("ResetAction", "6", "FactoryReset Failed")));
        assertThat(send(parm("ResetAction", "7")), containsString(error("ResetAction", "7", "Full Device Wipe Failed")));
        // Values 5 to 7 are reported as failed, yet each reached the add-on service, in the order
        // sent.
        assertEquals(Arrays.asList("enterpriseReset", "factoryReset", "fullDeviceWipe"), host.addon.requests);

        // 2 is a known but unsupported value; x, -1 and 9 are invalid, an empty value has its own
        // desc, and an unknown parm name is not supported.
        assertThat(send(parm("ResetAction", "2")), containsString(error("ResetAction", "2", "unsupported")));
        assertThat(send(parm("ResetAction", "x")), containsString(error("ResetAction", "x", "invalid")));
        assertThat(send(parm("ResetAction", "-1")), containsString(error("ResetAction", "-1", "invalid")));
        assertThat(send(parm("ResetAction", "9")), containsString(error("ResetAction", "9", "invalid")));
        assertThat(send(parm("ResetAction", "")), containsString(error("ResetAction", "", "Param value is null")));
        assertThat(send(parm("Reboot", "1")), containsString(error("Reboot", "1", "Param type is not supported")));
        // Still 1: none of the refused values suspended.
        assertEquals(1, host.multiUser.suspends);
    }

    @Test
    public void aMissingServiceIsABindingError() throws Exception {
        host = new PowerMgrStart();
        host.plugIn("MXOSX_10_7.2.1_release");
        // Registering a null binder for the two intents plugIn set up, before boot, leaves the
        // service nothing to bind to.
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.symbol.osx.proxyframework.IMultiUserManager").setPackage("com.symbol.osx.proxyframework"),
                null, null);
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.symbol.osx.proxyframework.IMxAddonServiceManager").setPackage("com.symbol.osx.proxyframework"),
                null, null);
        host.boot();

        assertThat(send(parm("ResetAction", "1")), containsString(error("ResetAction", "1", "Binding Error")));
        assertThat(send(parm("DozeModeUsage", "1")), containsString(error("DozeModeUsage", "1", "Binding Error")));
        // A failed bind leaves no connection behind.
        assertEquals(Collections.emptyList(), shadowOf(host.app).getBoundServiceConnections());
    }

    @Test
    public void osUpdate() throws Exception {
        File sdcard = new File(folder.getRoot(), "mnt/sdcard");
        sdcard.mkdirs();
        File update = new File(sdcard, "update.zip");
        update.createNewFile();
        // ResetAction 8 takes the update file from the ZipFile parm in file-details.
        String body = details("file-details", parm("ZipFile", update.getPath())) + parm("ResetAction", "8");

        assertEquals(request("PowerMgr", body), send(body));
        List<Intent> broadcasts = shadowOf(host.app).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        assertEquals("com.symbol.intent.action.UPDATE_PACKAGE", broadcasts.get(0).getAction());
        // The file was created at <temporary root>/mnt/sdcard/update.zip; the broadcast names it
        // /sdcard/update.zip.
        assertEquals("/sdcard/update.zip", broadcasts.get(0).getStringExtra("file"));

        Map<String, String> reapply = new HashMap<>();
        reapply.put("ReapplyByPersistMgr", "1");
        // The same request replayed with ReapplyByPersistMgr is ignored rather than sent again.
        assertThat(host.bind().processXmlRequest(request("PowerMgr", body), reapply),
                containsString(error("ResetAction", "8", "Ignored - ReapplyByPersistMgr")));

        File text = new File(sdcard, "update.txt");
        text.createNewFile();
        assertThat(send(details("file-details", parm("ZipFile", text.getPath())) + parm("ResetAction", "8")),
                containsString(error("ResetAction", "8", "Update file extension is not supported")));
        assertThat(send(details("file-details", parm("ZipFile", sdcard + "/none.zip")) + parm("ResetAction", "8")),
                containsString(error("ResetAction", "8", "Update file not found")));
        // Neither the replay nor the two refused files sent a broadcast.
        assertEquals(1, shadowOf(host.app).getBroadcastIntents().size());
    }

    @Test
    public void heaters() throws Exception {
        String serial = parm("HeaterSelect", "1");
        // HeaterSelect 1 acts on heater id 21 and HeaterSelect 3 on id 23, the two heaters plugIn
        // registers; HeaterAction 1 enables, 2 disables and 3 sets thresholds.
        assertEquals(request("PowerMgr", details("heater-details", serial) + parm("HeaterAction", "1")),
                send(details("heater-details", serial) + parm("HeaterAction", "1")));
        assertEquals(true, HeaterControl.ENABLED.get(21));
        send(details("heater-details", serial) + parm("HeaterAction", "2"));
        assertEquals(false, HeaterControl.ENABLED.get(21));
        send(details("heater-details", parm("HeaterSelect", "3"), parm("OnThreshold", "-30"), parm("OffThreshold", "50"))
                + parm("HeaterAction", "3"));
        assertArrayEquals(new int[] {-30, 50}, HeaterControl.THRESHOLDS.get(23));

        // Without heater-details no heater is selected.
        assertThat(send(parm("HeaterAction", "1")), containsString(error("HeaterAction", "1", "Missing heater selection.")));
        // Equal thresholds are refused: the on threshold must be strictly lower.
        assertThat(send(details("heater-details", serial, parm("OnThreshold", "10"), parm("OffThreshold", "10"))
                + parm("HeaterAction", "3")),
                containsString(error("HeaterAction", "3", "On threshold must be lower than off threshold.")));
        // An off threshold of 51 is outside -30 to 50; the error sits inside heater-details, which
        // becomes a characteristic-error with desc invalid while HeaterSelect stays as sent.
        assertThat(send(details("heater-details", serial, parm("OffThreshold", "51")) + parm("HeaterAction", "3")),
                containsString("<characteristic-error desc=\"invalid\" type=\"heater-details\">"
                        + serial + error("OffThreshold", "51", "Temperature threshold value range is -30 to 50 degrees Celsius.")));
        // The device has no USB port heater: the action's value is reported as 0.
        assertThat(send(details("heater-details", parm("HeaterSelect", "2")) + parm("HeaterAction", "1")),
                containsString(parm("HeaterAction", "0")));
        // Only the valid threshold request stored anything in THRESHOLDS.
        assertEquals(1, HeaterControl.THRESHOLDS.size());
    }

    @Test
    public void poweredPorts() throws Exception {
        // PortSelect usb1 switches port USB1 although the case differs.
        String body = details("port-details", parm("PortSelect", "usb1")) + parm("PortAction", "1");
        assertEquals(request("PowerMgr", body), send(body));
        assertEquals(true, ProductSpecificFeatures.PORTS.get("USB1"));

        assertThat(send(details("port-details", parm("PortSelect", "USB9")) + parm("PortAction", "2")),
                containsString(error("PortAction", "2", "Invalid selected port.")));
        // A refused port leaves USB1's power as it was.
        assertEquals(true, ProductSpecificFeatures.PORTS.get("USB1"));
    }

    @Test
    public void autoPower() throws Exception {
        // AutoPowerOff 1 and AutoPowerOn 0 become true and false; the timeout is in minutes.
        String body = details("auto-power-details", parm("AutoPowerOff", "1"), parm("AutoPowerOffTimeout", "60"),
                parm("AutoPowerOn", "0")) + parm("AutoPowerControl", "1");
        assertEquals(request("PowerMgr", body), send(body));
        assertEquals(true, ProductSpecificFeatures.autoIgnitionPowerOff);
        assertEquals(Integer.valueOf(60), ProductSpecificFeatures.autoIgnitionPowerOffTimeout);
        assertEquals(false, ProductSpecificFeatures.autoIgnitionPowerOn);

        assertThat(send(details("auto-power-details", parm("AutoPowerOffTimeout", "61")) + parm("AutoPowerControl", "1")),
                containsString(error("AutoPowerOffTimeout", "61", "Auto power-off delay range is 0 to 60 minutes.")));
        // A timeout of 61 is one over the 60-minute limit, so the refused request leaves the
        // stored 60 unchanged.
        assertEquals(Integer.valueOf(60), ProductSpecificFeatures.autoIgnitionPowerOffTimeout);
    }

    @Test
    public void setupWizardBypass() throws Exception {
        File config = new File(PowerMgrStart.SUW_CONFIG);
        // 1 writes true and 2 writes false to the config file; 3 is refused and leaves the file as
        // it was.
        assertEquals(request("PowerMgr", parm("SUWBypass", "1")), send(parm("SUWBypass", "1")));
        assertEquals("BYPASS_SUW=true", new String(Files.readAllBytes(config.toPath())));
        send(parm("SUWBypass", "2"));
        assertEquals("BYPASS_SUW=false", new String(Files.readAllBytes(config.toPath())));

        assertThat(send(parm("SUWBypass", "3")), containsString(error("SUWBypass", "3", "Invalid value.")));
        assertEquals("BYPASS_SUW=false", new String(Files.readAllBytes(config.toPath())));
    }

    @Test
    public void dozeMode() throws Exception {
        String query = "<parm-query name=\"DozeModeUsage\"/>";
        // A parm followed by a parm-query of the same name: the query is answered as a parm
        // carrying the value just set, so the reply shows that parm twice.
        assertThat(send(parm("DozeModeUsage", "1") + query), containsString(parm("DozeModeUsage", "1") + parm("DozeModeUsage", "1")));
        assertTrue(host.addon.dozeMode);
        assertThat(send(parm("DozeModeUsage", "2") + query), containsString(parm("DozeModeUsage", "2") + parm("DozeModeUsage", "2")));
        assertThat(send(parm("DozeModeUsage", "3")), containsString(error("DozeModeUsage", "3", "Wrong value of parm")));

        // A fresh host whose device reports MX 7.1.5; send now goes to its service, and its add-on
        // service never sees doze mode turned on.
        host = new PowerMgrStart().plugIn("MXOSX_10_7.1.5_release");
        host.boot();
        assertThat(send(parm("DozeModeUsage", "1")),
                containsString(error("DozeModeUsage", "1", "This feature is not supported below MX-OSx 7.2")));
        assertEquals(false, host.addon.dozeMode);
    }

    @Test
    public void versionQueries() throws Exception {
        String version = "<parm-query name=\"Version\"/>";
        // Queries Version in each of the four sub-characteristics and at the top level.
        String reply = send(details("file-details", version) + details("heater-details", version)
                + details("port-details", version) + details("auto-power-details", version) + version);

        String answer = parm("Version", "1.0");
        assertEquals(request("PowerMgr", details("file-details", answer) + details("heater-details", answer)
                + details("port-details", answer) + details("auto-power-details", answer) + answer), reply);
        // Any query other than Version is refused, and its parm-error gives the query's name as
        // its value.
        assertThat(send(version + "<parm-query name=\"Battery\"/>"),
                containsString(error("Battery", "Battery", "Param query is not supported")));
        assertThat(send(details("port-details", "<parm-query name=\"Port\"/>")),
                containsString(error("Port", "Port", "Param query is not supported")));
    }

    @Test
    public void theMapFormPassesReapplyOnAndStampsTheVersion() throws Exception {
        Map<String, String> reapply = new HashMap<>();
        reapply.put("ReapplyByPersistMgr", "1");

        String reply = host.bind().processXmlRequest(request("PowerMgr", parm("ResetAction", "5")), reapply);

        // With ReapplyByPersistMgr, the whole characteristic becomes a characteristic-error
        // stamped with version 7.2, and the ResetAction inside becomes a parm-error with the same
        // desc.
        assertEquals("<wap-provisioningdoc><characteristic-error desc=\"Ignored - ReapplyByPersistMgr\" "
                + "type=\"PowerMgr\" version=\"7.2\">" + error("ResetAction", "5", "Ignored - ReapplyByPersistMgr")
                + "</characteristic-error></wap-provisioningdoc>", reply);
        // The ignored reset never reached the add-on service.
        assertEquals(Collections.emptyList(), host.addon.requests);
    }
}
