/*
 * Gathers the IMEI and IMSI values reachable on single- and dual-SIM phones, and reads operator
 * names. getImeiList and getImsiList first query a TelephonyManager under each name in
 * mServiceNames. They then try four reflective paths: Qualcomm MSimTelephonyManager, two MTK
 * variants, and the slot-indexed platform getters. Every result is pooled, filtered through
 * validNumber and deduplicated through a HashMap. Failures such as a missing service, class,
 * method or permission end in null or a skipped entry rather than an exception, so the lists just
 * come back shorter or empty.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.torrevan.baselib.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本类用于处理 设备上 多sim卡适配问题，
 * 采集所有卡的IMEI和IMSI
 */


public class SimInfoUtils {

    /**
     * Type codes that make the double-SIM helpers call device-id or subscriber-id getters. Any
     * other value makes the first MTK helper look up a method named "" and return null, and the
     * other helpers return an empty list.
     */
    private static final int SIM_INFO_TYPE_IMEI = 0;

    private static final int SIM_INFO_TYPE_IMSI = 1;

    /**
     * Service names tried in turn. Context.TELEPHONY_SERVICE gives the default manager; the other
     * names yield a result only where getSystemService returns a TelephonyManager for them.
     */
    private static String[] mServiceNames = {
            Context.TELEPHONY_SERVICE,
            "phone1",
            "phone2",
            "SpreadDoubleSim"
    };

    private static final String SPREAD_DOUBLE_SIM_SERVICE_NAME = "SpreadDoubleSim";

    /**
     * 获取TelephonyManager，先检查READ_PHONE_STATE权限
     */
    private static TelephonyManager getTelephonyManager(Context ctx) {
        if (ctx == null) {
            return null;
        }

        //  权限检查
        if (ContextCompat.checkSelfPermission(ctx, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        Object serviceObject = ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (serviceObject instanceof TelephonyManager) {
            return (TelephonyManager) serviceObject;
        }

        return null;
    }

    /**
     * Same checks as the one-argument form, but for any service name, so vendor names that return
     * null or another type give null.
     */
    private static TelephonyManager getTelephonyManager(Context ctx, String serviceName) {
        if (ctx == null) {
            return null;
        }

        //  权限检查
        if (ContextCompat.checkSelfPermission(ctx, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        Object serviceObject = ctx.getSystemService(serviceName);
        if (serviceObject instanceof TelephonyManager) {
            return (TelephonyManager) serviceObject;
        }

        return null;
    }


    /**
     * 采集现存可获取到的IMEI
     *
     * @param context
     * @return IMEI的list
     */
    public static List<String> getImeiList(Context context) {
        // The map's keys act as a set; the final list follows the HashMap's key order, not the
        // order in which values were found.
        Map<String, String> listMap = new HashMap<String, String>();
        List<String> imeiList = new ArrayList<String>();
        List<String> roughList = new ArrayList<String>();

        //  第一步通过不同服务名称 采集imei
        for (String serviceName : mServiceNames) {
            TelephonyManager tm = TelephonyManagerFactory.factory(context, serviceName);
            if (tm == null) {
                continue; //获取不到，不采集
            }
            try {
                String imei = tm.getDeviceId();
                // The check runs on the trimmed text, but the untrimmed value is what gets kept.
                if (imei != null && validNumber(imei.trim())) {
                    roughList.add(imei);
                }
            } catch (Exception e) {
                continue;
            }
        }

        //  第二步（遗漏情形） 采集双卡 imei
//        1. qualcomm
        List<String> qualcommList = getQualcommDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
        if (qualcommList != null && qualcommList.size() > 0) {
            roughList.addAll(qualcommList);
        }

//      2. mtk
        List<String> mtkList = getMtkDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
        if (mtkList != null && mtkList.size() > 0) {
            roughList.addAll(mtkList);
        }

//      3. mtk
        List<String> mtkSecondList = getMtkSecondDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
        if (mtkSecondList != null && mtkSecondList.size() > 0) {
            roughList.addAll(mtkSecondList);
        }

//        4. android 5.0
        List<String> androidLList = getAndroidLDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
        if (androidLList != null && androidLList.size() > 0) {
            roughList.addAll(androidLList);
        }

        //  防止重复，用map去重
        for (String imei : roughList) {
            if (imei != null && validNumber(imei.trim())) {
                listMap.put(imei, "");
            }
        }
        for (String s : listMap.keySet()) {
            imeiList.add(s);
        }
        return imeiList;
    }


    /**
     * 采集现存可获取到的IMSI
     *
     * @param context
     * @return
     */
    public static List<String> getImsiList(Context context) {
        Map<String, String> listMap = new HashMap<String, String>();
        List<String> imsiList = new ArrayList<String>();
        List<String> roughList = new ArrayList<String>();

        // Unlike getImeiList, one try covers the whole collection. An exception from any service
        // or helper ends it and returns imsiList, which is still empty because it is filled only
        // in the last loop.
        try {
            //  第一步 通过不同服务名称 采集imsi
            for (String serviceName : mServiceNames) {
                TelephonyManager tm = TelephonyManagerFactory.factory(context, serviceName);
                if (tm == null) {
                    continue; //获取不到，不采集
                }
                String imsi = tm.getSubscriberId();
                if (imsi != null && validNumber(imsi.trim())) {
                    roughList.add(imsi);
                }
            }

            //  第2步（遗漏情形） 采集双卡 imsi
//            1. qualcomm
            List<String> qualcommList = getQualcommDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
            if (qualcommList != null && qualcommList.size() > 0) {
                roughList.addAll(qualcommList);
            }

//          2. mtk
            List<String> mtkList = getMtkDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
            if (mtkList != null && mtkList.size() > 0) {
                roughList.addAll(mtkList);
            }

//          3. mtk
            List<String> mtkSecondList = getMtkSecondDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
            if (mtkSecondList != null && mtkSecondList.size() > 0) {
                roughList.addAll(mtkSecondList);
            }

//            4. android 5.0
            List<String> androidLList = getAndroidLDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
            if (androidLList != null && androidLList.size() > 0) {
                roughList.addAll(androidLList);
            }


            //  防止重复，用map去重
            for (String imsi : roughList) {
                if (imsi != null && validNumber(imsi.trim())) {
                    listMap.put(imsi, "");
                }
            }
            for (String s : listMap.keySet()) {
                imsiList.add(s);
            }
        } catch (Exception e) {
        }

        return imsiList;
    }

    /**
     * 判断是否全部由同一个字符组成，如000000000000
     *
     * @param number
     * @return
     */
    private static Boolean validNumberSame(String number) {
        Boolean isSame = false;
        if (null == number) {
            return isSame;
        }
        char firstChar = '0';
        if (number.length() > 0) {
            firstChar = number.charAt(0);
        }
        Boolean allSame = true;
        for (int i = 0; i < number.length(); i++) {
            if (firstChar != number.charAt(i)) {
                allSame = false;
                break;
            }
        }

        isSame = allSame;
        return isSame;
    }

    /**
     * Accepts 11 to 19 characters that are not all one character; digits are not checked. Length
     * is measured on the string as given, while the sameness check trims it. Example:
     * "356938035643809" (15 characters) passes, "000000000000000" fails, and a 10-character value
     * fails on length.
     */
    public static Boolean validNumber(String number) {
        Boolean isValid = false;
        if (null == number) {
            return isValid;
        }
        Integer length = number.length();
        if (length > 10 && length < 20) {
            if (!validNumberSame(number.trim())) {
                isValid = true;
            }
        }
        return isValid;
    }

    /* 通过 mtk api 获取双卡 */
    private static List<String> getMtkDoubleSimNumber(Context context, int type) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null)
                return null;

            // If this class is absent the whole method returns null; only missing fields fall back
            // to slots 0 and 1.
            Class<?> phoneClass = Class.forName("com.android.internal.telephony.Phone");
            Integer simID1;
            Integer simID2;
            try {
                Field simField1 = phoneClass.getField("GEMINI_SIM_1");
                simField1.setAccessible(true);
                simID1 = (Integer) simField1.get(null);

                Field simField2 = phoneClass.getField("GEMINI_SIM_2");
                simField2.setAccessible(true);
                simID2 = (Integer) simField2.get(null);
            } catch (Exception ex) {
                simID1 = 0;
                simID2 = 1;
            }

            String number1 = null;
            String number2 = null;

            String invokeMethod = "";
            if (type == SIM_INFO_TYPE_IMEI) {
                invokeMethod = "getDeviceIdGemini";
            } else if (type == SIM_INFO_TYPE_IMSI) {
                invokeMethod = "getSubscriberIdGemini";
            }

            // getDeclaredMethod finds only methods declared on TelephonyManager itself. A null
            // from either slot makes trim throw, so the catch returns null and both values are
            // lost.
            Method getSimId = TelephonyManager.class.getDeclaredMethod(invokeMethod, int.class);

            number1 = (String) getSimId.invoke(tm, simID1);
            number2 = (String) getSimId.invoke(tm, simID2);
            number1 = number1.trim();
            number2 = number2.trim();

            List<String> list = new ArrayList<String>();
            if (validNumber(number1)) {
                list.add(number1);
            }
            if (validNumber(number2)) {
                list.add(number2);
            }
            return list;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Gets a separate TelephonyManager per slot from a getDefault(int) method found by reflection,
     * then reads each through the public getters.
     */
    private static List<String> getMtkSecondDoubleSimNumber(Context context, int type) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null)
                return null;
            Class<?> phoneClass = Class.forName("com.android.internal.telephony.Phone");
            Integer simID1;
            Integer simID2;
            try {
                Field simField1 = phoneClass.getField("GEMINI_SIM_1");
                simField1.setAccessible(true);
                simID1 = (Integer) simField1.get(null);

                Field simField2 = phoneClass.getField("GEMINI_SIM_2");
                simField2.setAccessible(true);
                simID2 = (Integer) simField2.get(null);
            } catch (Exception ex) {
                simID1 = 0;
                simID2 = 1;
            }

            String number1 = "";
            String number2 = "";

            Method getDefault = TelephonyManager.class.getMethod("getDefault", int.class);
            TelephonyManager tm1 = (TelephonyManager) getDefault.invoke(tm, simID1);
            TelephonyManager tm2 = (TelephonyManager) getDefault.invoke(tm, simID2);

            // A slot read before an exception keeps its value; any slot not reached stays "" and
            // validNumber drops it.
            try {
                if (type == SIM_INFO_TYPE_IMEI) {
                    number1 = tm1.getDeviceId().trim();
                    number2 = tm2.getDeviceId().trim();
                } else if (type == SIM_INFO_TYPE_IMSI) {
                    number1 = tm1.getSubscriberId().trim();
                    number2 = tm2.getSubscriberId().trim();
                }
            } catch (Exception e) {
            }

            List<String> list = new ArrayList<String>();
            if (validNumber(number1)) {
                list.add(number1);
            }
            if (validNumber(number2)) {
                list.add(number2);
            }

            return list;

        } catch (Exception e) {
        }
        return null;
    }

    /* 通过 android 5.0 api 获取双卡 */
    private static List<String> getAndroidLDoubleSimNumber(Context context, int type) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return null;
            }

            Class<?> phoneConstantsClass = Class.forName("com.android.internal.telephony.PhoneConstants");
            Field simField = null;
            Integer simId1 = 0;
            Integer simId2 = 1;
            try {
                simField = phoneConstantsClass.getField("SIM_ID_1");
                simField.setAccessible(true);
                simId1 = (Integer) simField.get(null);

                simField = phoneConstantsClass.getField("SIM_ID_2");
                simField.setAccessible(true);
                simId2 = (Integer) simField.get(null);
            } catch (Exception ex) {
                simId1 = 0;
                simId2 = 1;
            }

            String number1 = "";
            String number2 = "";

            Method method;

            if (type == SIM_INFO_TYPE_IMEI) {
                method = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
                number1 = (String) method.invoke(tm, simId1);
                number2 = (String) method.invoke(tm, simId2);
                number1 = number1.trim();
                number2 = number2.trim();
            } else if (type == SIM_INFO_TYPE_IMSI) {
                method = TelephonyManager.class.getDeclaredMethod("getSubscriberId", int.class);
                number1 = (String) method.invoke(tm, simId1);
                number2 = (String) method.invoke(tm, simId2);
                number1 = number1.trim();
                number2 = number2.trim();
            }

            List<String> list = new ArrayList<String>();
            if (validNumber(number1)) {
                list.add(number1);
            }
            if (validNumber(number2)) {
                list.add(number2);
            }

            return list;
        } catch (Exception e) {
        }
        return null;
    }

    /* 通过 高通 api 获取双卡 */
    public static List<String> getQualcommDoubleSimNumber(Context context, int type) {
        String id1 = "";
        String id2 = "";
        try {
            Class<?> msimTelephonyManagerClass = 
                    Class.forName("android.telephony.MSimTelephonyManager");
            Object msimTelephonyManagerObject =
                    context.getSystemService("phone_msim");
            // getSystemService gives null for a name the device does not provide, so phones
            // without this service stop here.
            if (msimTelephonyManagerObject == null) {
                return null;
            }

            Method getCommandMethod;
            if (type == SIM_INFO_TYPE_IMEI) {
                getCommandMethod = msimTelephonyManagerClass
                        .getMethod("getDeviceId", int.class);
                
                id1 = (String) getCommandMethod.invoke(msimTelephonyManagerObject, 0);
                id2 = (String) getCommandMethod.invoke(msimTelephonyManagerObject, 1);
                id1 = id1.trim();
                id2 = id2.trim();
            } else if (type == SIM_INFO_TYPE_IMSI) {
                getCommandMethod = msimTelephonyManagerClass
                        .getMethod("getSubscriberId", int.class);
                id1 = (String) getCommandMethod.invoke(msimTelephonyManagerObject, 0);
                id2 = (String) getCommandMethod.invoke(msimTelephonyManagerObject, 1);
                id1 = id1.trim();
                id2 = id2.trim();
            }

            List<String> list = new ArrayList<String>();
            if (validNumber(id1)) {
                list.add(id1);
            }
            if (validNumber(id2)) {
                list.add(id2);
            }
            return list;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns "" without the permission or a manager, and keeps "" if the call throws; otherwise
     * it returns the SIM operator code as TelephonyManager reports it.
     */
    public static String getSimOperater(Context context) {
        String simOperator = "";
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return "";
            }

            simOperator = tm.getSimOperator();
        } catch (Exception e) {
        }

        return simOperator;
    }

    /**
     * Same permission gate and fallbacks as getSimOperater, but returns the registered network
     * operator's name.
     */
    public static String getNetworkOperatorName(Context context) {
        String networkOperator = "";
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return "";
            }

            networkOperator = tm.getNetworkOperatorName();
        } catch (Exception e) {
        }

        return networkOperator;
    }

    /**
     * Get TelephonyManager method proxy.
     * Obtains the TelephonyManager for the given service name
     * after the permission check, and returns null on failure.
     */
    private static class TelephonyManagerFactory {
        public static TelephonyManager factory(Context ctx, String serviceName) {
            try {
                return getTelephonyManager(ctx, serviceName);
            } catch (Exception x) {
                // Logging and returning null lets getImeiList and getImsiList skip this name and
                // go on to the next.
                LogUtils.d("Invoke TelephonyManagerFactory factory fail," + x.getMessage());
                return null;
            }
        }
    }

}
