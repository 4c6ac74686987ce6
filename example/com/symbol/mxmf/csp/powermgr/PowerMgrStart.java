/*
 * Builds a Robolectric host for the power manager service and, when run through main, drives one
 * request through it and prints what changed. The calls must come in order. plugIn registers the
 * binders and resets the static device state. boot turns the boot broadcast into a created and
 * started service and stores its controller. bind asks that service for its binder and cannot work
 * before boot, while controller is still null. The three recording services and the static
 * HeaterControl and ProductSpecificFeatures state are what the service writes and what the output,
 * or a test, reads back.
 */
package com.symbol.mxmf.csp.powermgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import com.symbol.PSFLib.ProductSpecificFeatures;
import com.symbol.heatercontrol.HCDevice;
import com.symbol.heatercontrol.HeaterControl;
import com.symbol.mxmf.IMxFrameworkService;
import com.symbol.mxmf.MxFrameworkService;
import com.symbol.mxmf.MxFrameworkServiceStub;
import com.symbol.osx.multiuser.MultiUserService;
import com.symbol.osx.mxaddonservice.MxAddonService;
import com.symbol.osx.proxyframework.SystemInformationService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBinder;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The start. Under Robolectric it does the hosts' part and no more: it plugs the framework's and the
 * device's stand-ins into bindService, maps the calling uid to the framework's package, sends the
 * boot broadcast that starts the service, and then sends it the request of the file named on the
 * command line, as the framework does. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerMgrStart {
    /**
     * The uid Binder reports as the caller; plugIn maps it to the framework's package name, and
     * XmlRequestsTest.refusals remaps it to show that another caller is refused.
     */
    static final int FRAMEWORK_UID = 10042;
    /**
     * Where the service writes the setup wizard bypass as BYPASS_SUW=true or BYPASS_SUW=false;
     * start() prints its text, or absent when it does not exist.
     */
    static final String SUW_CONFIG = "/enterprise/usr/persist/PowerManager/SUW_Config.cfg";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keeps in receivedXml the register XML the service sends at boot; addon records reset
     * requests and the doze mode flag, and multiUser counts suspends.
     */
    final MxFrameworkService framework = new MxFrameworkService();
    final MxAddonService addon = new MxAddonService();
    final MultiUserService multiUser = new MultiUserService();
    /**
     * Set by boot and null until then.
     */
    ServiceController<MxPowerMgrCSPService> controller;

    public static void main(String[] args) {
        // JUnitCore creates the test class itself, so the request path and the reapply value reach
        // start() as system properties; a missing second argument becomes the empty string, which
        // selects processXML.
        System.setProperty("powermgr.request", args[0]);
        System.setProperty("powermgr.reapply", args.length > 1 ? args[1] : "");
        Result result = new JUnitCore().run(PowerMgrStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The device: its MX version, its heaters and powered ports; its services are plugged in. */
    PowerMgrStart plugIn(String mxVersionInfo) {
        ShadowApplication shadowApp = shadowOf(app);
        // Makes bindService call onServiceConnected at once instead of posting it to the main
        // looper, so the service has its binders without idling.
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
        plug(new Intent("com.symbol.osx.proxyframework.IMxAddonServiceManager"), addon);
        plug(new Intent("com.symbol.osx.proxyframework.IMultiUserManager"), multiUser);
        plug(new Intent("com.symbol.osx.proxyframework.ISystemInformationReporting"),
                new SystemInformationService(mxVersionInfo));
        Intent frameworkIntent = new Intent().setComponent(
                new ComponentName("com.symbol.mxmf", "com.symbol.mxmf.MxFrameworkService"));
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(frameworkIntent,
                frameworkIntent.getComponent(), framework);
        // These statics outlive one PowerMgrStart, so they are reset here and a run in the same
        // class loader sees none of an earlier run's values; the two heaters get ids 21 and 23,
        // and both ports start unpowered.
        MxPowerMgrCSPService.sSystemInformationReporting = null;
        HeaterControl.DEVICES.clear();
        HeaterControl.ENABLED.clear();
        HeaterControl.THRESHOLDS.clear();
        HeaterControl.DEVICES.add(new HCDevice(21, "SerialPortHeater"));
        HeaterControl.DEVICES.add(new HCDevice(23, "BatteryHeater"));
        ProductSpecificFeatures.PORTS.clear();
        ProductSpecificFeatures.PORTS.put("USB1", false);
        ProductSpecificFeatures.PORTS.put("Serial1", false);
        ProductSpecificFeatures.autoIgnitionPowerOff = null;
        ProductSpecificFeatures.autoIgnitionPowerOffTimeout = null;
        ProductSpecificFeatures.autoIgnitionPowerOn = null;
        ShadowBinder.setCallingUid(FRAMEWORK_UID);
        shadowOf(app.getPackageManager()).setNameForUid(FRAMEWORK_UID, "com.symbol.mxmf");
        // Creates the base directory for boot's DSD copy, which StartAndRegisterTest reads back
        // from /enterprise/usr/PowerMgr.dsd.
        new File("/enterprise/usr").mkdirs();
        return this;
    }

    void plug(Intent intent, IBinder service) {
        // The binder is registered against this action and package together;
        // aMissingServiceIsABindingError registers a null binder against the same pair to take it
        // away.
        intent.setPackage("com.symbol.osx.proxyframework");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.symbol.osx.proxyframework", intent.getAction()), service);
    }

    /** The boot broadcast: the receiver starts the service, created and started as Android would. */
    MxPowerMgrCSPService boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the boot receiver the broadcast queued on the main looper; getNextStartedService
        // then pops the intent it passed to startService.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        if (started == null) {
            throw new IllegalStateException("The boot broadcast started no service");
        }
        // Robolectric records startService without creating the service, so it is built from the
        // started intent and taken through onCreate and onStartCommand with flags 0 and start id
        // 1.
        controller = Robolectric.buildService(MxPowerMgrCSPService.class, started).create().startCommand(0, 1);
        return controller.get();
    }

    /** The framework's view of the service: the binder that onBind hands out. */
    IMxFrameworkService bind() {
        // onBind is called directly on the built service, with no bindService or connection in
        // between.
        IBinder binder = controller.get().onBind(new Intent(app, MxPowerMgrCSPService.class));
        return MxFrameworkServiceStub.asInterface(binder);
    }

    @Test
    public void start() throws Exception {
        plugIn("MXOSX_10_7.2.1_release");
        boot();
        System.out.println("Register XML the framework received:\n" + framework.receivedXml);
        String request = new String(Files.readAllBytes(new File(System.getProperty("powermgr.request")).toPath()));
        String reapply = System.getProperty("powermgr.reapply");
        // Drops the broadcasts sent so far, boot's included, so the list printed below holds only
        // what the request sent.
        shadowOf(app).clearBroadcastIntents();
        String reply;
        // An empty reapply value, the default from main, sends the plain call; any other value
        // goes in the map under ReapplyByPersistMgr.
        if (reapply.isEmpty()) {
            reply = bind().processXML(request);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("ReapplyByPersistMgr", reapply);
            reply = bind().processXmlRequest(request, map);
        }
        // Runs work the service posted to the main looper while handling the request, before the
        // results are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Reply:\n" + reply);
        System.out.println("What reached the device:");
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            System.out.println("  broadcast " + intent.getAction() + " file=" + intent.getStringExtra("file"));
        }
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        System.out.println("  reboot requests " + shadowOf(power).getRebootReasons());
        System.out.println("  add-on service requests " + addon.requests + ", doze mode " + addon.dozeMode);
        System.out.println("  suspends " + multiUser.suspends);
        HeaterControl.ENABLED.forEach((id, on) -> System.out.println("  heater " + id + " enabled " + on));
        // Each thresholds array holds the on threshold, then the off threshold, as in heaters(),
        // which sets them to -30 and 50.
        HeaterControl.THRESHOLDS.forEach((id, t) -> System.out.println("  heater " + id + " thresholds " + t[0] + ".." + t[1]));
        System.out.println("  powered ports " + ProductSpecificFeatures.PORTS);
        System.out.println("  auto power off " + ProductSpecificFeatures.autoIgnitionPowerOff + ", timeout "
                + ProductSpecificFeatures.autoIgnitionPowerOffTimeout + ", on " + ProductSpecificFeatures.autoIgnitionPowerOn);
        File suw = new File(SUW_CONFIG);
        System.out.println("  " + SUW_CONFIG + ": " + (suw.exists() ? new String(Files.readAllBytes(suw.toPath())) : "absent"));
    }
}
