/*
 * Detects at startup which optional POS SDK classes, methods, fields and native libraries the
 * device offers, and keeps the results as flags on one shared Property object. Callers get that
 * object through getInstance and then call init once with a Context. init probes each feature by
 * reflection or by loading the library, turns each failure into a false flag, writes a main SDK
 * version system property, caches the external files path and logs every result. Other code then
 * reads the flags through getters or public fields, and some flags can be overridden through
 * setters. The beep frequency and time are static, so every caller shares them.
 */
package com.tormerix.define;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.tormerix.log.LogUtil;
import com.tormerix.utils.AppTools;
import com.tormerix.utils.AppUtil;
import com.pos.sdk.security.PedRsaPinKey;
import com.pos.sdk.servicemanager.PosServiceManager;

import java.io.File;

public class Property {

    /**
     * Name of the system property read by the constructor; only the exact text "true" sets nopci.
     */
    private static final String NO_PCI = "ro.nopci";
    /**
     * 蜂鸣器频率
     */
    public static int BeepFreq = 2000;
    /**
     * 蜂鸣器时间
     */
    public static int BeepTime = 100;
    /**
     * Created lazily by getInstance. init also creates it if it is still null, but init sets the
     * probed flags on the object it was called on.
     */
    private static Property instance;
    /**
     * isLibExist and isPrintLibExist are not probed by init. They change only through their
     * setters, so init logs false for them unless a setter ran first.
     */
    private boolean isLibExist = false;
    private boolean isPrintLibExist = false;
    private boolean isCardReaderExist = false;
    private boolean isPersistApiExist = false;
    private boolean ifGetSpNumApiExist = false;
    /**
     * Starts true, but init overwrites it with the outcome of loading the native kernel library,
     * so the default holds only until init runs.
     */
    private boolean ifSupportOverseaCards = true;
    public boolean ifEmvParamSetBySdk = true;
    public boolean ifSupportEncPinVerify = false;


    public boolean ifSupportCardType = false;

    //是否支持IEMVCORE.java中setAidCapability接口
    public boolean ifSupportSetAidCapability = false;
    //是否支持IEMVCORE.java中setAidExCapability接口
    public boolean ifSupportSetAidExCapability = false;
    //是否支持终端通知修改卡片的参数
    public boolean ifSupportSetContactlessAmtNULL = false;
    /**
     * Holds the count returned by PosServiceManager.getNumberOfSp after init. It stays 1 when that
     * method is missing or the call throws.
     */
    public int spNum = 1;
    /**
     * Set once in the constructor from the ro.nopci system property, so it is available even to
     * code that never calls init.
     */
    public boolean nopci = false;
    //是否支持pin旁路功能disablePinByPass
    public boolean ifForceSupportPinByPass = true;
    /**
     * Backs setPinPadEDataMode and getPinPadEDataMode; because it is public, other code can also
     * write it directly.
     */
    public boolean eDataMode = false;

    /**
     * This is empty until init runs, and afterwards holds the external files directory path, if
     * shared storage is available.
     */
    private String appPath = "";


    private int contatctlessLedDisplay = 0;


    private boolean ifSupportPrintOptimization = false;
    /**
     * Set by init only when PosSecurityManager has a PedSetKeyLayoutEx(byte[], int, boolean)
     * overload.
     */
    private boolean ifSupportPinPadCancleMode = false;
    /**
     * Set by init only when PosEmvCoreManager has EmvSetTlvData(int, byte[], int).
     */
    private boolean ifSupportSetEmvTlv = false;

    /**
     * The constructor is private, so getInstance is the only way to obtain an object, and init
     * therefore runs on the shared instance.
     */
    private Property() {
        nopci = AppUtil.getProp(NO_PCI, "false").equals("true");
    }

    /**
     * Writes the static field, so the new frequency applies to every user of Property, not just
     * this object.
     */
    public void setBeepFreq(int freq) {
        BeepFreq = freq;
    }

    public void setBeepTime(int time) {
        BeepTime = time;
    }

    /**
     * 初始化POS设备属性参数, app启动时调用
     */
    public void init(@NonNull Context context) {
        if (instance == null) {
            instance = new Property();
        }
        // Probes for PedSetKeyEntry(String, byte[]). This block and the getNumOfSpCount block
        // catch only ClassNotFoundException, NoSuchMethodException and SecurityException, so any
        // other exception from loading the class propagates out of init.
        try {
            Class<?> securityManagerClass = Class.forName("com.pos.sdk.security.PosSecurityManager");
            securityManagerClass.getMethod("PedSetKeyEntry", String.class,
                    byte[].class);
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "存在persist安全类接口");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "persist security class interface exist");
            isPersistApiExist = true;
        } catch (ClassNotFoundException e1) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "不存在PosSecurityManager类");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no PosSecurityManager class");
            isPersistApiExist = false;
        } catch (NoSuchMethodException e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "不存在PedSetKeyEntry方法");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no PedSetKeyEntry method");
            isPersistApiExist = false;
        } catch (SecurityException e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "Trigger a SecurityException");
            isPersistApiExist = false;
        }

        // Only the class lookup decides whether the card reader is present. The SDK version check
        // then runs, and if it throws an Exception the catch resets isCardReaderExist to false
        // even though the class was found.
        try {
            Class.forName("com.pos.sdk.cardreader.PosCardReaderManager");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "存在PosCardReaderManager类");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "PosCardReaderManager exist");
            isCardReaderExist = true;
            // LOLLIPOP_MR1 is API 22, so devices below API 22 use validateSdkVersion and all
            // others use validateSdkVersionL, each with its own version string.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                LogUtil.si(getClass(), LogUtil.LOG_INIT, "Build.VERSION.SDK_INT < 22");
                AppTools.validateSdkVersion("2.0.38_20171204");
            } else {
                LogUtil.si(getClass(), LogUtil.LOG_INIT, "Build.VERSION.SDK_INT >= 22");
                AppTools.validateSdkVersionL("2.1.36_20171110");
            }
        } catch (Exception e) {
            isCardReaderExist = false;
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "不存在PosCardReaderManager类");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no PosCardReaderManager class");
        }

        // Records only whether getNumOfSpCount exists; spNum comes from the separate getNumberOfSp
        // probe below.
        try {
            Class<?> serviceManagerClass = Class.forName("com.pos.sdk.servicemanager.PosServiceManager");
            serviceManagerClass.getMethod("getNumOfSpCount");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "getNumOfSpCount interface exist");
            ifGetSpNumApiExist = true;
        } catch (ClassNotFoundException e1) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no PosServiceManager class");
            ifGetSpNumApiExist = false;
        } catch (NoSuchMethodException e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no getNumOfSpCount method");
            ifGetSpNumApiExist = false;
        } catch (SecurityException e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "Trigger a SecurityException");
            ifGetSpNumApiExist = false;
        }

        // Both branches write the same value to sys.pos.main_sdk_version, so this probe changes
        // only which log lines appear; the property write is attempted either way.
        try {
            Class<?> posAccessoryManagerClass = Class.forName("com.pos.sdk.accessory.PosAccessoryManager");
            posAccessoryManagerClass.getMethod("setProperty", String.class, String.class);
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "存在setProperty安全类接口");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is a setProperty security class interface");
            String mainVersionInfo = "2.0.37.20200728";
            AppUtil.setProp("sys.pos.main_sdk_version", mainVersionInfo);
        } catch (Exception e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "不存在setProperty安全接口");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no setProperty security interface");
            String mainVersionInfo = "2.0.37.20200728";
            AppUtil.setProp("sys.pos.main_sdk_version", mainVersionInfo);

        }

        //校验是否支持海外卡
        try {
            // Catches Throwable because a missing library raises UnsatisfiedLinkError, which is an
            // Error that a catch of Exception would not stop.
            System.loadLibrary("BW_POS_Kernel_v1.0");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "存在BW_POS_Kernel_v1.0");
            ifSupportOverseaCards = true;
        } catch (Throwable t) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "不存在BW_POS_Kernel_v1.0");
            ifSupportOverseaCards = false;
        }

        try {
            Class<?> posServiceManager = Class.forName("com.pos.sdk.servicemanager.PosServiceManager");
            posServiceManager.getMethod("getNumberOfSp");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "存在getNumberOfSp安全类接口");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is a getNumberOfSp class interface");
            // The reflective getMethod check runs first. On an SDK without getNumberOfSp, it
            // throws NoSuchMethodException, which is caught here, so the direct call is never
            // reached and cannot fail with NoSuchMethodError, which catch (Exception) would miss.
            spNum = PosServiceManager.getDefault().getNumberOfSp();
        } catch (Exception e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "不存在getNumberOfSp安全接口");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no getNumberOfSp interface");
            spNum = 1;
        }

        /**
         * 检查是否支持脱机密文，sdk有该接口 表示支持脱机密文，sdk无此接口表示系统版本不够，换版本高的
         */
        try {
            Class<?> posEmvCoreManager = Class.forName("com.pos.sdk.emvcore.PosEmvCoreManager");
            // Matches only the EmvGetIccRsaPinKey(PedRsaPinKey) signature; ifSupportEncPinVerify
            // stays false for any other form.
            posEmvCoreManager.getMethod("EmvGetIccRsaPinKey", PedRsaPinKey.class);
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "存在EmvGetIccRsaPinKey脱机密文PIN接口");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is a EmvGetIccRsaPinKey class interface");
            ifSupportEncPinVerify = true;
        } catch (Exception e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "不存在EmvGetIccRsaPinKey脱机密文PIN接口");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no EmvGetIccRsaPinKey interface");
            ifSupportEncPinVerify = false;
        }

        try {
            Class<?> posEmvAppList = Class.forName("com.pos.sdk.emvcore.PosEmvAppList");
            // getField finds only public fields, so a non-public Capability field counts as
            // absent.
            posEmvAppList.getField("Capability");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is a field Capability");
            ifSupportSetAidCapability = true;
        } catch (Exception e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no field Capability");
            ifSupportSetAidCapability = false;
        }

        try {
            Class<?> posEmvAppList = Class.forName("com.pos.sdk.emvcore.PosEmvAppList");
            // Same check for ExCapability. The two flags are set independently, so either one can
            // be true alone.
            posEmvAppList.getField("ExCapability");
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is a field ExCapability");
            ifSupportSetAidExCapability = true;
        } catch (Exception e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no field ExCapability");
            ifSupportSetAidExCapability = false;
        }

        /**
         * 判断PedSetKeyLayoutEx接口是否有带disableCancle的方法，这里无法调用高版本的sdk
         */
        try {
            Class<?> posSecurityManager = Class.forName("com.pos.sdk.security.PosSecurityManager");
            // Matches only the three-argument overload, so an SDK with only other
            // PedSetKeyLayoutEx forms leaves ifSupportPinPadCancleMode false.
            posSecurityManager.getMethod("PedSetKeyLayoutEx", byte[].class, int.class,
                    boolean.class);
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is a PedSetKeyLayoutEx class interface");
            ifSupportPinPadCancleMode = true;
        } catch (Exception e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no PedSetKeyLayoutEx interface");
            ifSupportPinPadCancleMode = false;
        }
        /**
         * 判断是否支持emv setTlv接口
         */
        try {
            Class<?> posEmvCoreManager = Class.forName("com.pos.sdk.emvcore.PosEmvCoreManager");
            posEmvCoreManager.getMethod("EmvSetTlvData", int.class,
                    byte[].class, int.class);
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is a EmvSetTlvData class interface");
            ifSupportSetEmvTlv = true;
        } catch (Exception e) {
            LogUtil.si(getClass(), LogUtil.LOG_INIT, "There is no EmvSetTlvData interface");
            ifSupportSetEmvTlv = false;
        }

        // This needs a non-null Context. The path is cached here and returned by getAppPath; it is
        // empty while shared storage is unavailable.
        File externalFilesDir = context.getExternalFilesDir("");
        this.appPath = externalFilesDir != null ? externalFilesDir.getPath() : "";
        // Logs every flag after probing so the detected capabilities can be read from the init
        // log; the values logged are those on this object.
        LogUtil.si(getClass(), "isLibExist:" + isLibExist);
        LogUtil.si(getClass(), "isPrintLibExist:" + isPrintLibExist);
        LogUtil.si(getClass(), "isCardReaderExist:" + isCardReaderExist);
        LogUtil.si(getClass(), "isPersistApiExist:" + isPersistApiExist);
        LogUtil.si(getClass(), "ifGetSpNumApiExist:" + ifGetSpNumApiExist);
        LogUtil.si(getClass(), "ifSupportOverseaCards:" + ifSupportOverseaCards);
        LogUtil.si(getClass(), "ifEmvParamSetBySdk:" + ifEmvParamSetBySdk);
        LogUtil.si(getClass(), "ifSupportEncPinVerify:" + ifSupportEncPinVerify);
        LogUtil.si(getClass(), "spNum:" + spNum);
        LogUtil.si(getClass(), "nopci:" + nopci);
        LogUtil.si(getClass(), "ifSupportCardType:" + ifSupportCardType);
        LogUtil.si(getClass(), "ifSupportSetAidCapability:" + ifSupportSetAidCapability);
        LogUtil.si(getClass(), "ifSupportSetAidExCapability:" + ifSupportSetAidExCapability);
        LogUtil.si(getClass(), "appPath:" + appPath);
        LogUtil.si(getClass(), "ifSupportPinPadCancleMode:" + ifSupportPinPadCancleMode);
        LogUtil.si(getClass(), "ifSupportSetEmvTlv:" + ifSupportSetEmvTlv);
    }


    /**
     * Lazily creates the single instance on the first call and returns the same object afterwards.
     * Its flags hold probed values only after init has run on it.
     */
    public static Property getInstance() {
        if (instance == null) {
            instance = new Property();
        }
        return instance;
    }

    /**
     * 保存SDK 版本信息中是否存在动态库
     */
    public void setIsLibExist(boolean isLibExist) {
        this.isLibExist = isLibExist;
    }

    /**
     * @return SDK 版本信息中是否存在动态库
     */
    public boolean getIsLibExist() {
        return this.isLibExist;
    }

    public boolean isPrintLibExist() {
        return isPrintLibExist;
    }

    public void setPrintLibExist(boolean isPrintLibExist) {
        this.isPrintLibExist = isPrintLibExist;
    }

    public boolean isCardReaderExist() {
        return isCardReaderExist;
    }

    public void setCardReaderExist(boolean isCardReaderExist) {
        this.isCardReaderExist = isCardReaderExist;
    }

    public boolean isPersistApiExist() {
        return isPersistApiExist;
    }

    public void setPersistApiExist(boolean persistApiExist) {
        isPersistApiExist = persistApiExist;
    }

    public boolean isGetSpNumApiExist() {
        return ifGetSpNumApiExist;
    }

    public void setGetSpNumApiExist(boolean ifGetSpNumApiExist) {
        this.ifGetSpNumApiExist = ifGetSpNumApiExist;
    }

    public boolean isIfSupportOverseaCards() {
        return ifSupportOverseaCards;
    }

    public void setIfSupportOverseaCards(boolean ifSupportOverseaCards) {
        this.ifSupportOverseaCards = ifSupportOverseaCards;
    }

    /**
     * The method shares its name with the public field it returns; this is legal because Java
     * keeps fields and methods in separate namespaces.
     */
    public boolean ifSupportSetAidCapability() {
        return ifSupportSetAidCapability;
    }

    public boolean ifSupportSetAidExCapability() {
        return ifSupportSetAidExCapability;
    }

    public boolean isIfForceSupportPinByPass() {
        return ifForceSupportPinByPass;
    }

    public void setIfForceSupportPinByPass(boolean ifForceSupportPinByPass) {
        this.ifForceSupportPinByPass = ifForceSupportPinByPass;
    }

    /**
     * Stores into the public eDataMode field that getPinPadEDataMode reads.
     */
    public void setPinPadEDataMode(boolean mode) {
        this.eDataMode = mode;
    }

    public boolean getPinPadEDataMode() {
        return this.eDataMode;
    }

    /**
     * init never changes this public flag, so it stays false unless it is set here or written
     * directly.
     */
    public void setIfSupportSetContactlessAmtNULL(boolean ifSupportSetContactlessAmtNULL) {
        this.ifSupportSetContactlessAmtNULL = ifSupportSetContactlessAmtNULL;
    }

    /**
     * 获取应用程序数据目录
     */
    public String getAppPath() {
        return appPath;
    }


    /**
     * 设置非接显示灯类型
     */
    public void setContatctlessLedDisplayType(int type) {
        // Stores the value as given, with no range check. It stays 0 until this setter is called.
        this.contatctlessLedDisplay = type;
    }


    /**
     * 获取非接显示灯类型
     */
    public int getContatctlessLedDisplayType() {
        return this.contatctlessLedDisplay;
    }


    public boolean ifSupportPrintOptimization() {
        return ifSupportPrintOptimization;
    }


    /**
     * 是否支持底层判断取消密码框接口
     */
    public boolean ifSupportPinPadCancleMode() {
        return this.ifSupportPinPadCancleMode;
    }


    /**
     * 是否支持emv设置tlv接口
     */
    public boolean ifSupportSetEmvTlv() {
        return this.ifSupportSetEmvTlv;
    }

}
