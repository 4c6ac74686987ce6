/*
 * Handles PowerMgr requests: setParam turns a ResetAction value into a device action (suspend,
 * reboot, enterprise reset, factory reset, full wipe or an update package), and queryParam reports
 * this app's version name. Both methods first reset the shared statusMessage and result, then
 * check the uppercased name against the lists registered in the constructor and branch on its
 * position there. Non-success outcomes are recorded through setResult and returned as
 * RESULT_FAILURE or RESULT_PENDING. An update request sets state to 2 and passes control to
 * applyUpdate, which checks the file and broadcasts an update intent.
 */
package com.symbol.mxmf.csp.powermgr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.RemoteException;

import com.symbol.common.status.Status;
import com.symbol.common.status.StatusBuilder;
import com.symbol.osx.multiuser.IMultiUserManager;
import com.symbol.osx.mxaddonservice.IMxAddonServiceManager;

import java.io.File;
import java.util.Locale;

public class PowerMgrHandler extends PowerMgrCommand {
    /**
     * Selects the applyUpdate branch; only 2 does any work, and setParam sets it when ResetAction
     * is 8.
     */
    private int state;
    private Context context;
    /**
     * Supplies the update file path read by applyUpdate; it starts as null, so it must be assigned
     * before a ResetAction of 8 is handled.
     */
    FileDetailsHandler updateInfo;
    private IMxAddonServiceManager addonService;
    private IMultiUserManager multiUserManager;
    private PowerManager powerManager;
    /**
     * When equal to "1", update and enterprise-reset requests are reported as ignored with
     * RESULT_PENDING; null or any other value lets them run.
     */
    String reapplyFlag;
    /**
     * Shared by queryParam and setParam, each of which resets it to RESULT_OK on entry.
     */
    private int result = RESULT_OK;
    private String[] settableParams = {"RESETACTION", "VERSION"};
    private String[] queryParams = {"VERSION"};
    /**
     * ResetAction values 5, 6 and 7 are reported as unsupported on releases below this level.
     */
    private static int minSdkLevel = Build.VERSION_CODES.KITKAT;

    public PowerMgrHandler(Context c, IMxAddonServiceManager service, IMultiUserManager multiUserMgr) {
        super.addSupportedParams(settableParams);
        super.addSupportedQueries(queryParams);
        this.context = c;
        this.addonService = service;
        this.multiUserManager = multiUserMgr;
        updateInfo = null;
    }

    /**
     * Each call replaces statusMessage outright, so only the last status set during a request is
     * reported.
     */
    private void setResult(String type, String param, Status sstatus, String errc, String desc) {
        super.statusMessage = StatusBuilder.buildStatus(sstatus, "PowerMgr", errc);
        super.statusMessage = StatusBuilder.appendParamStatus(statusMessage, "PowerMgr", type, param, desc);
    }

    public int applyUpdate(Status sstatus) {
        switch (state) {
            case 2:
                String path = updateInfo.getValue();
                File file = new File(path);

                // An empty path or a missing file fails before the extension and reapply checks
                // are reached.
                if (updateInfo.getValue().isEmpty() || (false == file.exists())) {
                    setResult("ResetAction", "8", sstatus, "exception", "Update file not found");

                    return RESULT_FAILURE;
                } else {
                    // The match is case-sensitive, so "update.ZIP" is rejected while "update.zip"
                    // passes.
                    if (!(updateInfo.getValue().endsWith(".zip")) && !(updateInfo.getValue().endsWith(".upl"))) {
                        setResult("ResetAction", "8", sstatus, "exception", "Update file extension is not supported");

                        return RESULT_FAILURE;
                    }
                    
                    // This runs after validation, so a reapply with a missing file still fails
                    // instead of being ignored.
                    if ((reapplyFlag != null && reapplyFlag.equals("1"))) {
                        setResult("ResetAction", "8", sstatus, "Ignored - ReapplyByPersistMgr", "Ignored - ReapplyByPersistMgr");

                        return RESULT_PENDING;
                    }

                    // For "/mnt/sdcard/u.zip", indexOf("/sdcard") is 4, so the broadcast carries
                    // "/sdcard/u.zip".
                    if (path.contains("/mnt/sdcard")) {
                        path = path.substring(path.indexOf("/sdcard"), path.length());
                    }

                    Intent update = new Intent();
                    update.setAction("com.symbol.intent.action.UPDATE_PACKAGE");
                    // A still-undelivered earlier update broadcast is replaced rather than queued
                    // a second time.
                    update.setFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
                    update.putExtra("file", path);
                    context.sendBroadcast(update);
                }
                break;
            default:
                break;
        }

        // Reached both after a successful broadcast and for any state other than 2.
        return RESULT_OK;
    }

    @Override
    public int queryParam(String param, Status sstatus) throws PackageManager.NameNotFoundException {
        super.statusMessage = "ERR_SUCCESS";
        result = RESULT_OK;

        // Locale.ENGLISH keeps case mapping independent of the device locale, so "version" always
        // becomes "VERSION".
        if (!super.supportedQueries.contains(param.toUpperCase(Locale.ENGLISH))) {
            setResult(param, param, sstatus, "unsupported", "Param query is not supported");
            result = RESULT_FAILURE;
        } else {
            // The case number is the name's position in the supported list, so the branches depend
            // on the order in which names were registered.
            switch (supportedQueries.indexOf(param.toUpperCase(Locale.ENGLISH))) {
                case 0: {
                    // On success, statusMessage carries the version name instead of ERR_SUCCESS.
                    super.statusMessage = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    result = RESULT_OK;
                    break;
                }
                default: {
                    setResult(param, param, sstatus, "invalid", "Wrong value of param - query");
                    result = RESULT_FAILURE;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public int setParam(String param, String value, Status sstatus) throws RemoteException {
        super.statusMessage = "ERR_SUCCESS";
        result = RESULT_OK;

        if (!super.supportedParams.contains(param.toUpperCase(Locale.ENGLISH))) {
            setResult(param, value, sstatus, "unsupported", "Param type is not supported");
            result = RESULT_FAILURE;
        } else {
            // Rejects a missing value before the switch, so the branches below can call
            // equalsIgnoreCase without a null check.
            if (value == null || value.isEmpty()) {
                setResult(param, value, sstatus, "invalid", "Param value is null");
                result = RESULT_FAILURE;

                return result;
            }

            switch (supportedParams.indexOf(param.toUpperCase(Locale.ENGLISH))) {
                case 0: {
                    // Value 0 leaves result at RESULT_OK and statusMessage at ERR_SUCCESS.
                    if (value.equalsIgnoreCase("0")) {
                        // Value 0 requests no action
                    } else if (value.equalsIgnoreCase("1")) {

                        // Without the multi-user binding, the request is reported as a binding
                        // error and returned as pending.
                        if (multiUserManager != null) {
                            multiUserManager.suspendDevice();
                            result = RESULT_OK;
                        } else {
                            setResult(param, value, sstatus, "exception", "Binding Error");
                            return RESULT_PENDING;
                        }
                    } else if (value.equalsIgnoreCase("2")) {
                        // Values 2 and 3 are accepted but reported as unsupported and pending.
                        setResult(param, value, sstatus, "unsupported", "unsupported");
                        result = RESULT_PENDING;
                    } else if (value.equalsIgnoreCase("3")) {
                        setResult(param, value, sstatus, "unsupported", "unsupported");
                        result = RESULT_PENDING;
                    } else if (value.equalsIgnoreCase("4")) {
                        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        powerManager.reboot("null");

                        // This status is recorded only if control returns here after the reboot
                        // call.
                        setResult(param, value, sstatus, "exception", "Failed to reboot");
                        result = RESULT_PENDING;
                    } else if (value.equalsIgnoreCase("5")) {
                        if (Build.VERSION.SDK_INT >= minSdkLevel) {
                            if (addonService != null) {
                                // Only value 5 checks reapplyFlag; factory reset and full wipe run
                                // even on a reapply.
                                if ((reapplyFlag != null && reapplyFlag.equals("1"))) {
                                    setResult(param, value, sstatus, "Ignored - ReapplyByPersistMgr", "Ignored - ReapplyByPersistMgr");

                                    return RESULT_PENDING;
                                }

                                addonService.enterpriseReset();
                                // This status and the pending result are what is reported if
                                // control returns after the reset call.
                                setResult(param, value, sstatus, "exception", "EnterpriseReset Failed");
                                result = RESULT_PENDING;
                            } else {
                                setResult(param, value, sstatus, "exception", "Binding Error");

                                return RESULT_PENDING;
                            }
                        } else {
                            setResult(param, value, sstatus, "unsupported", "unsupported");
                            return RESULT_PENDING;
                        }
                    } else if (value.equalsIgnoreCase("6")) {
                        if (Build.VERSION.SDK_INT >= minSdkLevel) {
                            if (addonService != null) {
                                addonService.factoryReset();
                                setResult(param, value, sstatus, "exception", "FactoryReset Failed");
                                result = RESULT_PENDING;
                            } else {
                                setResult(param, value, sstatus, "exception", "Binding Error");

                                return RESULT_PENDING;
                            }
                        } else {
                            setResult(param, value, sstatus, "unsupported", "unsupported");
                            return RESULT_PENDING;
                        }
                    } else if (value.equalsIgnoreCase("7")) {
                        if (Build.VERSION.SDK_INT >= minSdkLevel) {
                            if (addonService != null) {
                                addonService.fullDeviceWipe();
                                setResult(param, value, sstatus, "exception", "Full Device Wipe Failed");
                                result = RESULT_PENDING;
                            } else {
                                setResult(param, value, sstatus, "exception", "Binding Error");

                                return RESULT_PENDING;
                            }
                        } else {
                            setResult(param, value, sstatus, "unsupported", "unsupported");
                            return RESULT_PENDING;
                        }

                    } else if (value.equalsIgnoreCase("8")) {
                        // Setting state first makes applyUpdate take its update branch; its return
                        // value becomes this call's result.
                        state = 2;

                        result = applyUpdate(sstatus);
                    } else {
                        // Any other value, such as "9", is reported as invalid with
                        // RESULT_PENDING.
                        setResult(param, value, sstatus, "invalid", "invalid");
                        result = RESULT_PENDING;
                    }
                    break;
                }
                // Setting VERSION does nothing and returns RESULT_OK with ERR_SUCCESS.
                case 1: {
                    // VERSION can only be queried
                    break;
                }
                // Reached only if a supported name sits past the two positions handled above.
                default: {
                    setResult(param, value, sstatus, "unknown", "unknown");
                    result = RESULT_PENDING;
                    break;
                }
            }
        }

        return result;
    }
}
