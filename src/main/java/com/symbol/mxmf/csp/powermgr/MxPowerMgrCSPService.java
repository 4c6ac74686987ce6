/*
 * Answers XML configuration requests for power-management settings through a binder stub, and
 * registers itself with the framework service when started. On creation it reads a registration
 * document from assets, takes a DSD file path from its first CspMgr entry and copies the bundled
 * DSD asset to that path. Each binder request binds helper services, waits for their interfaces,
 * checks the caller's package and the requested DSD version, builds a fresh set of five
 * characteristic objects and sends the request's top tag through processXMLRequest, then unbinds.
 * processXMLRequest recurses from the main characteristic into nested ones, handles parameters and
 * then queries. It passes status between the recursion levels through the instance fields result
 * and resultStr.
 */
package com.symbol.mxmf.csp.powermgr;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.a.a.a.a.a.a.a;
import com.symbol.PSFLib.ProductSpecificFeatures;
import com.symbol.a.b.b;
import com.symbol.a.b.c;
import com.symbol.heatercontrol.HeaterControl;
import com.symbol.mxmf.IMxFrameworkService;
import com.symbol.mxmf.MxFrameworkServiceStub;
import com.symbol.osx.multiuser.IMultiUserManager;
import com.symbol.osx.mxaddonservice.IMxAddonServiceManager;
import com.symbol.osx.proxyframework.ISystemInformationReporting;
import com.symbol.osx.proxyframework.MultiUserServiceConstants;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;

public class MxPowerMgrCSPService extends Service {
    private static final String TAG = "MxPowerMgrCSPService";
    private static final boolean DEBUG = false;
    private static final String CSP_DSD = "PowerMgr.dsd";
    private static final String REGISTER_CSP = "RegisterCSP.xml";
    /**
     * Static, assigned in onCreate and read only when the registration request is built in
     * onServiceConnected.
     */
    private static String smPrivKey;
    /**
     * Holds the trimmed and joined text of RegisterCSP.xml, or null when getXml fails; onCreate
     * reads the DSD path from it and the registration request is built from it.
     */
    private String mRegisterCSPString = null;
    /**
     * Public and static, so it outlives a single instance; the proxy connection sets and clears
     * it, bindServices binds only while it is null, and unbindServices clears it.
     */
    public static ISystemInformationReporting sSystemInformationReporting = null;
    private IMxAddonServiceManager mMxAddonServiceManager;
    /**
     * Records whether bindService accepted the request, not whether the connection arrived;
     * unbindServices reads these flags to decide what to unbind.
     */
    private boolean mMxAddonServiceBound;
    private boolean mMultiUserServiceBound;
    private static final String MXADDONSERVICE = "com.symbol.osx.proxyframework.IMxAddonServiceManager";
    private PowerMgrCharacteristic mPowerMgrCharacteristic;
    private IMultiUserManager mMultiUserManager;
    private HeaterControl mHeaterControl = null;
    private ProductSpecificFeatures mProductFeatures = null;
    private FileDetailsCharacteristic mFileDetailsCharacteristic;
    private HeaterDetailsCharacteristic mHeaterDetailsCharacteristic;
    private PortDetailsCharacteristic mPortDetailsCharacteristic;
    private AutoPowerDetailsCharacteristic mAutoPowerDetailsCharacteristic;
    private static final String MX_FRAMEWORK_PKG = "com.symbol.mxmf";
    private static final String MX_FRAMEWORK_SERVICE_CLS = "com.symbol.mxmf.MxFrameworkService";
    /**
     * Shared by every level of the processXMLRequest recursion; a nested call's text is read back
     * by its caller.
     */
    private String resultStr = "";
    /**
     * Also shared across the recursion: the main level reads the value a nested call left here to
     * decide whether to stop, and the binder method resets it to SUCCESS before each request.
     */
    private int result = Characteristic.SUCCESS;
    // Interface for MxFramework service
    IMxFrameworkService mMxFrameworkService = null;

    private ServiceConnection mAidlMxFrameworkServiceConnection = new ServiceConnection() {
        // Runs once the framework binding is up. It sends a request built from mRegisterCSPString
        // and smPrivKey, then unbinds and stops this service. A RemoteException is logged, and
        // the unbind and stop still happen.
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Kept in a field so the disconnect callback can clear it.
            mMxFrameworkService = MxFrameworkServiceStub.asInterface(service);

            try {
                b registerCSPRequest = new b(mRegisterCSPString);
                String registerStr = c.a(registerCSPRequest, "CspMgr", "ETV",
                        new com.symbol.a.a.b().a(smPrivKey)).toString();
                mMxFrameworkService.processXmlRequest(registerStr, null);
            } catch (RemoteException e) {
                a.a(e);
            }

            unbindService(mAidlMxFrameworkServiceConnection);
            stopSelf();
        }

        public void onServiceDisconnected(ComponentName name) {
            mMxFrameworkService = null;
        }
    };

    /**
     * Bind to MX framework service.
     */
    private void bindAidlMxFrameworkService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(MX_FRAMEWORK_PKG,
                MX_FRAMEWORK_SERVICE_CLS));
        // The explicit package and class make the intent match one service, and BIND_AUTO_CREATE
        // starts that service if it is not already running.
        bindService(intent, mAidlMxFrameworkServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns true only if every bindService call it reached was accepted; when the
     * system-information interface is already set, that bind is skipped and does not count. The
     * heater and PSF helpers are created once and then reused on later requests.
     */
    private boolean bindServices() {
        boolean ret = false;
        try {
            Intent mxAddonIntent = new Intent(MXADDONSERVICE);
            mxAddonIntent.setPackage("com.symbol.osx.proxyframework");
            // The chained assignment stores the same bind result in both ret and the flag that
            // unbindServices checks.
            ret = mMxAddonServiceBound = bindService(mxAddonIntent, mMxAddonServiceConnection, Context.BIND_AUTO_CREATE);

            Intent multiUserIntent = new Intent("com.symbol.osx.proxyframework.IMultiUserManager");
            // The target package is taken at runtime from the Java package of
            // MultiUserServiceConstants.
            multiUserIntent.setPackage(MultiUserServiceConstants.class.getPackage().getName());
            ret &= mMultiUserServiceBound = bindService(multiUserIntent, mMultiUserServiceConnection, Context.BIND_AUTO_CREATE);

            // The interface is static, so a previous connection that is still set makes this bind
            // unnecessary.
            if(sSystemInformationReporting==null){
                Intent proxyFwIntent = new Intent("com.symbol.osx.proxyframework.ISystemInformationReporting");
                proxyFwIntent.setPackage("com.symbol.osx.proxyframework");
                ret &= bindService(proxyFwIntent, mProxySystemInfoServiceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (SecurityException e) {
            a.a(e);
        }

        try {
            if (null == mHeaterControl) {
                mHeaterControl = new HeaterControl(this);
            }
            // If the HeaterControl class is absent at runtime, the NoClassDefFoundError is
            // swallowed and the request goes on without heater support; when the constructor is
            // what failed, the field stays null and the readiness wait ignores it.
            mHeaterControl.bindHeaterControlService();
        } catch (NoClassDefFoundError ex){

        }

        try {
            if (null == mProductFeatures) {
                mProductFeatures = new ProductSpecificFeatures(this);
            }
            // Handled the same way as the heater helper: a missing PSF class leaves the request
            // running without it.
            mProductFeatures.bindPSFService();
        } catch (NoClassDefFoundError ex){

        }
        return ret;
    }

    private ServiceConnection mMxAddonServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder serviceIntent) {
            // Connection callbacks arrive on the main thread, while waitForServiceToBeReady polls
            // these fields from the binder thread that handles the request.
            mMxAddonServiceManager =  IMxAddonServiceManager.Stub.asInterface(serviceIntent);
        }

        public void onServiceDisconnected(ComponentName className) {
            mMxAddonServiceManager = null;
        }
    };

    private ServiceConnection mMultiUserServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder serviceIntent) {
            mMultiUserManager = IMultiUserManager.Stub.asInterface(serviceIntent);
        }

        public void onServiceDisconnected(ComponentName className) {
            mMultiUserManager = null;
        }
    };
    private ServiceConnection mProxySystemInfoServiceConnection = new ServiceConnection(){
        public void onServiceConnected(ComponentName className, IBinder serviceIntent) {
            sSystemInformationReporting = ISystemInformationReporting.Stub.asInterface(serviceIntent);
        }
        public void onServiceDisconnected(ComponentName name) {
            sSystemInformationReporting = null;
        }
    };

    /**
     * Reads an asset line by line, trims each line and joins the lines with no separator, so
     * "<a>\n  <b/>\n</a>" becomes "<a><b/></a>"; any failure, such as a missing asset, returns
     * null.
     */
    private String getXml(String path){
        StringBuilder strBuf = new StringBuilder();
        String readLine = null;
        String defString = null;

        try (BufferedReader is = new BufferedReader(new InputStreamReader(getAssets().open(path)))) {
            while ((readLine = is.readLine()) != null) {
                strBuf.append(readLine.trim());
            }

            is.close();
            defString = strBuf.toString();

        } catch (Exception e) {
            defString=null;
            a.a(e);
        }


        return defString;
    }

    /**
     * Builds the response for one characteristic. resultStr starts as the request text, so a
     * characteristic with nothing to do gives back its input unchanged. The five characteristic
     * fields must already have been built by the binder method, because each one's name is read
     * here.
     */
    private String processXMLRequest(String topTag, b inputPayload, String strMxCspRequest){
        resultStr = strMxCspRequest;
        Characteristic charObject = null;
        String trimmedTag = topTag.trim();

        // The tag is trimmed and compared without regard to case, so " POWERMGR " matches a
        // characteristic named PowerMgr.
        if (trimmedTag.equalsIgnoreCase(mPowerMgrCharacteristic.name)) {
            charObject = mPowerMgrCharacteristic;
        } else if (trimmedTag.equalsIgnoreCase(mFileDetailsCharacteristic.name)) {
            charObject = mFileDetailsCharacteristic;
        } else if (trimmedTag.equalsIgnoreCase(mHeaterDetailsCharacteristic.name)) {
            charObject = mHeaterDetailsCharacteristic;
        } else if (trimmedTag.equalsIgnoreCase(mPortDetailsCharacteristic.name)) {
            charObject = mPortDetailsCharacteristic;
        } else if (trimmedTag.equalsIgnoreCase(mAutoPowerDetailsCharacteristic.name)){
            charObject = mAutoPowerDetailsCharacteristic;
        }

        // An unknown tag sets result to EXCEPTION, and the main level's nested loop reads that
        // value as a reason to stop the whole request.
        if (charObject == null) {
            result = Characteristic.EXCEPTION;
            inputPayload = c.b(inputPayload, topTag, "unsupported");
            resultStr = c.a(inputPayload, "PowerMgr", topTag, topTag,"unsupported");
        } else {
            // Only the main characteristic looks for nested characteristics, and the error
            // handling further down also depends on this flag.
            boolean isMainObject = (charObject == mPowerMgrCharacteristic);

            if (isMainObject) {
                String[] subLevels = c.d(inputPayload, charObject.name);

                // With no nested entries the loop is skipped and the main object's own parameters
                // are handled straight away.
                if((subLevels!=null) && (subLevels.length>0)){
                    String[] values = c.e(inputPayload, charObject.name);
                    for(int j=0; j<subLevels.length; j++){
                        // values[j] is taken to be the body of subLevels[j], so both arrays must
                        // line up index for index. Each nested reply takes its characteristic's
                        // place in the request, so its answers stay in the reply. The first nested
                        // EXCEPTION or ERROR stops the whole request.
                        resultStr = processXMLRequest(subLevels[j], new b(values[j]), values[j]);
                        inputPayload = c.a(inputPayload, subLevels[j], new b(resultStr));
                        resultStr = strMxCspRequest = inputPayload.toString();
                        if((Characteristic.EXCEPTION == result) || (Characteristic.ERROR == result)){
                            return resultStr;
                        }
                    }
                }
            }

            String[] params = c.b(inputPayload, charObject.name);

            // ResetAction is moved to the end so it is handled after the other parameters
            String[] modifyParams = params;
            if(params != null)
            {
                modifyParams = new String[params.length];
                int new_entry = 0;

                // For example, params {"ResetAction","A","B"} fill slots 0 and 1 with A and B, and
                // ResetAction goes to slot 2; without a ResetAction the ordinary path fills every
                // slot, the last one included.
                for(String paramName : params) {
                    if (paramName.equalsIgnoreCase("ResetAction")){
                        modifyParams[params.length-1] = paramName;
                        continue;
                    }
                    modifyParams[new_entry]=paramName;
                    new_entry++;
                }
            }

            if (modifyParams != null) {
                // Names are trimmed before handling, and each value is read from the current
                // inputPayload, which an earlier EXCEPTION may have rebuilt.
                for (String paramName : modifyParams) {
                    try {
                        // After SUCCESS the response goes back to the request, nested replies in place. After
                        // EXCEPTION the main object replaces the response text, while a nested
                        // characteristic appends to it. The payload is then rebuilt from that
                        // text, so later parameters and queries see it. ERROR returns at once.
                        result = charObject.handleParameter(paramName.trim(),
                        c.a(inputPayload, charObject.name, paramName).trim(), inputPayload);
                      if (Characteristic.SUCCESS == result) {
                            resultStr = strMxCspRequest;
                        } else if (Characteristic.EXCEPTION == result) {
                            if (isMainObject) {
                                resultStr = charObject.getLastError();
                            } else {
                                resultStr += charObject.getLastError();
                            }
                            inputPayload = new b(resultStr);
                        } else if (Characteristic.ERROR == result) {
                            resultStr = charObject.getLastError();
                            return resultStr;
                        }
                    } catch (Exception e) {
                        a.a(e);
                        // For the main object a thrown exception ends the request, with its
                        // message reported against the parameter. For a nested characteristic the
                        // parameter is marked "unknown" and the loop goes on, and result keeps the
                        // value it had before the throw.
                        if (isMainObject) {
                            inputPayload = c.b(inputPayload, charObject.name, "exception");
                            resultStr = c.a(inputPayload, charObject.name, paramName,
                                    c.a(inputPayload, charObject.name, paramName), e.getMessage());
                            return resultStr;
                        }else {
                            inputPayload = c.b(inputPayload, charObject.name, "unknown");
                            resultStr = c.a(inputPayload, charObject.name, paramName,paramName, "unknown");
                        }
                    }
                }
            }

            // Queries run after all parameters, so they see any payload the parameter step
            // rebuilt.
            String[] parameterQueries = c.a(inputPayload, charObject.name);
            if ((parameterQueries != null) && (parameterQueries.length > 0)) {
                String[] queryAnswers = new String[parameterQueries.length];
                for (int i = 0; i < parameterQueries.length; i++) {
                    try {
                        // Only ERROR stops the loop; any other result, EXCEPTION included, still
                        // records the text from getLastError as that query's answer.
                        result = charObject.handleQuery(parameterQueries[i].trim(), inputPayload);
                        if (Characteristic.ERROR == result) {
                            resultStr = charObject.getLastError();
                            return resultStr;
                        }
                        queryAnswers[i] = charObject.getLastError();
                    } catch (PackageManager.NameNotFoundException e) {
                        a.a(e);
                        // The resultStr built in this catch is replaced after the loop. What
                        // carries over is the rebuilt inputPayload, which the final call receives,
                        // while queryAnswers[i] stays null for this query.
                        inputPayload = c.b(inputPayload, charObject.name, "unknown");
                        resultStr = c.a(inputPayload, charObject.name, parameterQueries[i], parameterQueries[i], "unknown");
                    }
                }
                resultStr = c.a(inputPayload, parameterQueries ,queryAnswers);
            }
        }
        return resultStr;
    }

    /**
     * The add-on and multi-user connections are unbound when their bind was accepted, even if they
     * never connected; the system-information one only when it delivered an interface. The static
     * field is cleared so that the next request binds again.
     */
    private void unbindServices() {
        // The helper objects persist across requests, so they are unbound here and bound again by
        // the next request's bindServices.
        if(null != mProductFeatures) {
            mProductFeatures.unbindPSFService();
        }
        if(null != mHeaterControl) {
            mHeaterControl.unbindHeaterControlService();
        }
        if(mMxAddonServiceBound) {
            unbindService(mMxAddonServiceConnection);
            mMxAddonServiceBound = false;
        }
        if(mMultiUserServiceBound) {
            unbindService(mMultiUserServiceConnection);
            mMultiUserServiceBound = false;
        }
        if(sSystemInformationReporting!=null){
            unbindService(mProxySystemInfoServiceConnection);
            sSystemInformationReporting = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client receives the same stub instance.
        return mPowerCSPBinder;
    }

    private final MxFrameworkServiceStub mPowerCSPBinder = new MxFrameworkServiceStub() {

        public String processXML(String strMxCspRequest) {
            // Calls that arrive without a map skip the reapply flag and the final response
            // rewrite.
            return processXmlRequest(strMxCspRequest, null);
        }

        public String processXmlRequest(String strMxCspRequest, Map paramMap){

            // Binding happens before the caller and DSD checks, so each early return below must
            // unbind as well.
            bindServices();
            // Blocks this binder thread for up to about three seconds while the connection
            // callbacks arrive on the main thread.
            waitForServiceToBeReady();

            String mxCspResponse = null;

            b requestPayload = new b(strMxCspRequest);
            if (!validateCaller()) {
                requestPayload = c.b(requestPayload,"PowerMgr", "Caller is Unauthorized");
                unbindServices();
                return requestPayload.toString();
            }

            if (!validateDsd(requestPayload)) {
                requestPayload = c.b(requestPayload,"PowerMgr", "The DSD version is higher than current supported DSD 7.2");
                unbindServices();
                return requestPayload.toString();
            }

            // New characteristic objects are built for every request, so nothing set on them by an
            // earlier request carries over. The main object gets references to the four nested
            // ones, and processXMLRequest selects among these same instances.
            mPowerMgrCharacteristic = new PowerMgrCharacteristic(MxPowerMgrCSPService.this, mMxAddonServiceManager, mMultiUserManager, mHeaterControl, mProductFeatures);

            mFileDetailsCharacteristic = new FileDetailsCharacteristic(MxPowerMgrCSPService.this);
            mPowerMgrCharacteristic.fdc = mFileDetailsCharacteristic;

            mHeaterDetailsCharacteristic = new HeaterDetailsCharacteristic(MxPowerMgrCSPService.this);
            mPowerMgrCharacteristic.heaterDetails = mHeaterDetailsCharacteristic;

            mPortDetailsCharacteristic = new PortDetailsCharacteristic(MxPowerMgrCSPService.this);
            mPowerMgrCharacteristic.portDetails = mPortDetailsCharacteristic;

            mAutoPowerDetailsCharacteristic = new AutoPowerDetailsCharacteristic(MxPowerMgrCSPService.this);
            mPowerMgrCharacteristic.autoPowerDetails = mAutoPowerDetailsCharacteristic;

            // Map.get returns null for an absent key, so reapplyFlag can be set to null when a map
            // lacks the ReapplyByPersistMgr entry.
            if(paramMap != null){
                String val = (String)paramMap.get("ReapplyByPersistMgr");
                Log.i(TAG, "processXmlRequest reapply = " + val);
                mPowerMgrCharacteristic.reapplyFlag = val;
            }

            // Needed because result is a field that still holds the previous request's outcome.
            result = Characteristic.SUCCESS;
            // Only the first entry of the returned array is dispatched.
            String[] topTag = c.a(requestPayload);
            mxCspResponse = processXMLRequest(topTag[0], requestPayload, strMxCspRequest);

            if(paramMap != null){
                // With a map the response is parsed again and passed through c.c with "PowerMgr"
                // and DSD_VERSION, and that output becomes the reply.
                requestPayload = new b(mxCspResponse);
                mxCspResponse = c.c(requestPayload,"PowerMgr",Characteristic.DSD_VERSION).toString();
            }
            unbindServices();
            return mxCspResponse;
        }
    };

    /**
     * Loops until both the add-on and multi-user interfaces are set and every helper that exists
     * reports connected. Helpers left null are not waited on.
     */
    public boolean waitForServiceToBeReady() {
        int retryCount = 100;
        while ((mMxAddonServiceManager == null) || (mMultiUserManager == null)
                || ((mProductFeatures != null) && (mProductFeatures.isConnected() == false))
                || ((mHeaterControl != null) && (mHeaterControl.isConnected() == false))) {
            // The count is decremented before it is tested, so at most 99 sleeps of 30 ms run,
            // about 2.97 seconds, before false is returned.
            if (--retryCount == 0) {
                return false;
            }
            try {
                // An interrupt is ignored and the loop keeps polling.
                Thread.sleep(30);
            } catch (InterruptedException e) {}
        }
        return true;
    }

    private boolean validateCaller() {
        // The uid of the binder caller is mapped to a name and compared without regard to case
        // with the framework's package, so any other caller is refused.
        int uid = Binder.getCallingUid();
        String caller_pkg = getPackageManager().getNameForUid(uid);
        if (!caller_pkg.equalsIgnoreCase("com.symbol.mxmf")) {
            return false;
        }
        return true;
    }
    private boolean validateDsd(b requestPayload) {
        String newCSPVersion = c.f(requestPayload, "PowerMgr");
        // A request that carries no version for PowerMgr is accepted.
        if (newCSPVersion == null) {
            return true;
        }
        // The versions are compared as floats, so "7.10" equals "7.1", and if DSD_VERSION were
        // "7.2" a request for "8.0" would be rejected.
        return Float.valueOf(newCSPVersion) <= Float.valueOf(Characteristic.DSD_VERSION);
    }

    @Override
    public void onCreate() {
        super.onCreate();
// Set on every onCreate, before any start command can bind and build the registration request that
// uses it.
smPrivKey = "EC5ED862DEDDDCECD1DAD5F65A945A2BD1DDDDDDD9DCD85ED874EC5ED878DEDDDCDE5EDDDDDC70D8958BC230DCD67FBD746825CB2D7C353EDA7D95EE644285A988142153C4F253879EB8C8FD4DCD97618058E39817168CC60912EB632257C8038AABBEE95A975CDECC948EA238E0647F8389F5B7A9791B2A3C006B1EE92E82C1DF5BE9897A953E47E634A61F4D541730D526E97FE5CB98FCA246EB36CC0D6BF78EE3AFB1A589230C59EEAD5183C871C1B829681EC9875BB17D15D8115C8B1D31EACE63F33AEB7921855C0D3C7FFD9B801C8FD39F0F6428C70D8A7B20C28F32EF69B6C1EA4C54DE5A22FA1BC4D3D6228BDD825BBAFA54C3FC0F4C25B83275745782E1CFD279B3771B3A2DB31458A160383796F83DE8D5A63C9F7C5AEC45C059A97261C5C6456BDEDFDDDCDDDE5EDDDCF0DD48657FDD5DF5EB52228B21256CF5C4B0B45D12AAC5BC259905DC3691EB985ED0E46501784C6AE6D4FD7427A27CC0D712ED6CB92A16F5124BF0956EB4E7D5D57CA1593FD833BE0DBD56E0DDEE764C881119102DA113179BB8B41474928BCE9F08725B8BCC61F8432A706218DACF12312C06EE413B894EEDFB2AD07DA026EFF4A9131C3824440B3BB868B5390FA12DB3428345E27C534E567233368A67DB04560F86B5CD1A49702429DCB3058C299940984534CDAB7791C5A56A6910D964FC9245C6DBA102D1263A5DF219C77A1D0660683EAE4012998CB56A65B67157B337D17E124BBBDAF01C67E57954597B78B371E416E7A9F093291EF353A7D5AB52EDDE5D5DDC3C777CA529A51F4C7887D5A047AB7C9FEEA7306E5C7453721FAC273EF627A91ED08C92225AC49397ACAC267C71547B592B06C71742D22C3D473322E740E8DBF19B41550ADEE4CA4539BD760C94325155E6997A4E7FA4861066BCDDF27B892891DC684C949FC839E2D2132E4B733ECA96A688008774A9CE3234044DA8724AAA79DE5D5DDC18DDDED253B6EB8CC16E2C9A5AEE0639DDD3F4B3531CB362D36BAAE1D3FD9C705BF8CA22C4C2CAFB1FB4844E8EC98B79BF9ECE70A014709E894877E3735A0FF6CEAD824CE65F7CE7198C9E1FE44F91463BB18B2CDA88FD912B8303FCA8E1BF9D5056F4574A0F037F65D6D21108068DDB7CB3ED0E3CA0D86EF0179FF73DD2E0F7DE5D5CA91BDFC9B0F2F0379EA11A2B83640EAA3B40EBA990F9CD9144A3E29092F8D04FAD95C4BCF15F1431139CF63E04493200E4CA961F338F2117DB7498F64F68BE421ACCE0C91450DA71C27A4445C33E5274D96499428D673EE1643ABFE4990469A1E459B3716EC002FCF2E77020233FCD68ADA80FC335774AD98CBF8B619B842D8DDE5D5DDC56DDF76D48142875E89CD5B142536CCCD132029572714CDCDE4C36B34FAB4A8D3F099987FFFCD725AF8019DC9D97997631A484F146726C47D8FA35B07136DC9883EB2F41C54ACF20DD6D1D8CEF9958C2118F330A0C413709E544DB9E4E497A519C7BDAB99E51B775478365506F4EDF2746666CC6D6A99B05F0EC2D066F874E5DDE5D5DDC5A5D35AA7F284CCC7F9472659BFCE9CB5F342CFB2B78324850BD05B1C7E3998683D727AD53AFB8AC4BCA9B9329C5416A47E568975AD7DF7E3EEB7DD7DC6B1B34A0E353EA03DF0C95FD4BBF0D594922FC4C0B74222F261DB828223977A61B3F38A007C3B2CC1B358F1AD21E5849655674D70D690D22BCFDAB0F97527E73566D63";
        mRegisterCSPString=getXml(REGISTER_CSP);
        b registerCSP = new b(mRegisterCSPString);
        // Only the first CspMgr entry in the registration document is used.
        String[] cspMgrXml = c.e(registerCSP, "CspMgr");
        b cspMgr = new b(cspMgrXml[0]);
        // DsdFile names the destination path where the bundled PowerMgr.dsd asset is copied.
        String dsdFile = c.c(cspMgr, "DsdFile");
        transferBytes(CSP_DSD, dsdFile);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command binds the framework service, and the connection callback then
        // registers and stops this service. START_NOT_STICKY means the system does not recreate it
        // after a kill unless new start intents are pending.
        bindAidlMxFrameworkService();
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Copy file from assets
     */
    public void transferBytes(String filename, String toFile) {

        int readCount = 0;

        try (InputStream in = getAssets().open(filename);
             OutputStream out = new FileOutputStream(toFile)) {

            byte[] buffer = new byte[1024];

            // The loop stops once read returns -1 at end of stream, or a count of zero.
            while ((readCount = in.read(buffer)) > 0) {
                out.write(buffer, 0, readCount);
            }
            out.flush();
            out.close();
            in.close();

            Process chmod = Runtime.getRuntime().exec(new String[] {"chmod", "644", toFile});
            chmod.waitFor();
            chmod.destroy();
        } catch (Exception e) {
            a.a(e);
        }
    }
}
