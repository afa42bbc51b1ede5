/*
 * Declares what a bed controller offers callers: registering the four listener callbacks, checking
 * availability, activating and disconnecting, and sending motor, light, massage, memory-position
 * and timer commands. The int constants name small code values for motor, massage, memory and
 * timer choices. Nothing in this file links a constant to a method, so callers and implementations
 * have to agree on which codes each int argument accepts.
 */
package com.solvimex.bedding.rizeii.model.BedBLEManager;

public interface BedControlInterface {
    /**
     * Motor codes 1 to 5 have the same values, in the same order, as BedProtocolInterface's
     * FUNCTION_MOTOR_TYPE_HEAD through FUNCTION_MOTOR_TYPE_LUMBAR.
     */
    public static final int MOTOR_TYPE_HEAD = 1;
    public static final int MOTOR_TYPE_FOOT = 2;
    public static final int MOTOR_TYPE_UNION = 3;
    public static final int MOTOR_TYPE_HEADTILT = 4;
    public static final int MOTOR_TYPE_LUMBAR = 5;

    public static final int MASSAGE_TYPE_HEAD = 1;
    public static final int MASSAGE_TYPE_FOOT = 2;
    public static final int MASSAGE_TYPE_UNION = 3;


    public static final int MASSAGE_MODE_0 = 0;
    public static final int MASSAGE_MODE_1 = 1;
    public static final int MASSAGE_MODE_2 = 2;
    public static final int MASSAGE_MODE_3 = 3;

    public static final int MASSAGE_INTENSITY_0 = 0;
    public static final int MASSAGE_INTENSITY_1 = 1;
    public static final int MASSAGE_INTENSITY_2 = 2;
    public static final int MASSAGE_INTENSITY_3 = 3;

    /**
     * The time codes are 1, 2 and 3, not the numbers that appear in their names.
     */
    public static final int MASSAGE_TIME_10 = 1;
    public static final int MASSAGE_TIME_20 = 2;
    public static final int MASSAGE_TIME_30 = 3;

    /**
     * Memory codes 1 to 6 follow the same order as BedProtocolInterface's FUNCTION_MEMORY_TYPE
     * codes 7 to 12, so each one is six lower than its protocol counterpart.
     */
    public static final int MEMORY_TYPE_FLAT = 1;
    public static final int MEMORY_TYPE_ANTI = 2;
    public static final int MEMORY_TYPE_LOUNGE = 3;
    public static final int MEMORY_TYPE_MEMORY1 = 4;
    public static final int MEMORY_TYPE_ZG = 5;
    public static final int MEMORY_TYPE_TV = 6;



    void setOperateCallback(DeviceOperateCallback operateCallback);
    void setStatusCallback(DeviceStatusCallback statusCallback);
    void setDeviceConnectCallback(DeviceConnectCallback connectCallback);
    void setDeviceScanCallback(DeviceScanCallback scanCallback);

    boolean isAvailable();
    void activate();
    void disconnect();


    /**
     * 调节睡觉部位角度
     */
    void motorUp(int option);
    void motorDown(int option);
    void motorStop();

    /**
     * 灯光控制相关方法
     */
    void turnOnLight();
    void turnOffLight();
    void changeLightState();

    /**
     * 按摩相关方法
     */
    void turnOnMassage();
    void turnOffMassage();

    void massageModeIncrease();
    void massageModeDecrease();
    void setMassageMode(int massageMode);
    void massageIntensityIncrease();
    void massageIntensityDecrease();
    void setMassageIntensity(int intensity);



    void adjustMassageWave();
    void adjustMassageTime();

    void adjustHeadIntensity();
    void adjustFootIntensity();
    void setMassageTime(int massageTime);

    /**
     * 记忆部位相关方法
     */
    void saveMemory(int memoryType);
    void callMemory(int memoryType);

    /**
     * 定时开关相关方法
     */
    void turnOnAlarm(byte[] options);
    void turnOffAlarm(byte[] options);
    void queryAlarmStatus();
    /**
     * In CSTProtocol, the alarm frames read option indexes 0 to 3 when switching on and 0 to 5
     * when adjusting, so a shorter array makes its getData throw ArrayIndexOutOfBoundsException.
     */
    void adjustAlarm(byte[] options);

    /**
     * 查询按摩状态
     */
    void queryMassageStatus();
}
