/*
 * Holds app settings in one shared instance, loaded once from a SharedPreferences file through
 * SharedPreferencesHelper and written back whenever a persisted value is set. init must run before
 * any setter, because the setters write through mHelper, which only init creates. Before init, the
 * getters return null or false.
 */
package com.solvimex.bedding.rizeii.model;

import android.content.Context;

import com.solvimex.bedding.rizeii.util.SharedPreferencesHelper;

public class ConfigManager {

    private final static String kDefaultBle = "defaultBleUUID";
    private final static String kIsFirst = "kIsFirst";
    private final static String kAlarmRing = "kAlarmRing";

    private Context mContext;
    private static final ConfigManager ourInstance = new ConfigManager();
    private SharedPreferencesHelper mHelper;

    public static ConfigManager getInstance() {

        return ourInstance;
    }

    private ConfigManager() {
    }

    private static final String fileName = "konfurtConfig";

    private boolean isInit = false;
    /**
     * Only the first call has effect; later calls, even with another context, keep the original
     * helper and loaded values.
     */
    public void init(Context context) {
        if (!isInit) {
            isInit = true;
            this.mContext = context;
            mHelper = new SharedPreferencesHelper(mContext,fileName);
            // When nothing is stored, the defaults are an empty string, an alarm ring of "none"
            // and isFirst true; the casts assume the stored values have these types.
            defaultBleUUID = (String) (mHelper.getSharedPreference(kDefaultBle, ""));

            alarmRing = (String) (mHelper.getSharedPreference(kAlarmRing, "none"));
            isFirst = (boolean) (mHelper.getSharedPreference(kIsFirst, true));
        }
    }

    private String defaultBleUUID;

    public String getDefaultBleUUID() {
        return defaultBleUUID;
    }

    public void setDefaultBleUUID(String defaultBleUUID) {
        this.defaultBleUUID = defaultBleUUID;
        mHelper.put(kDefaultBle, this.defaultBleUUID);
    }

    private String alarmRing;

    public void setAlarmRing(String alarm) {
        // Compares by reference, so passing the same String object again skips the write.
        if (this.alarmRing != alarm) {
            this.alarmRing = alarm;
            mHelper.put(kAlarmRing, this.alarmRing);
        }
    }

    private boolean isFirst;

    public void setFirst(boolean first) {
        if (this.isFirst != first) {
            isFirst = first;
            mHelper.put(kIsFirst, this.isFirst);
        }
    }

    public boolean isFirst() {
        return this.isFirst;
    }

    public String getAlarmRing() {
        return this.alarmRing;
    }

    /**
     * Not persisted: it starts at 2 in each process, whatever value was set before.
     */
    private int motorNumber = 2;



    public void setMotorNumber(int number) {
        motorNumber = number;
    }

    public int getMotorNumber() {
        return this.motorNumber;
    }

}
