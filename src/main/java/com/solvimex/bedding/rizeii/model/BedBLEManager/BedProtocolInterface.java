/*
 * Defines the contract for turning a command into bytes. A FUNCTION code names the target (a
 * motor, memory position, alarm, light or massage part), a SUBFUNCTION code names the action, and
 * optional extra bytes carry things such as times. The two code sets are separate numbering
 * spaces, and several values appear in both.
 */
package com.solvimex.bedding.rizeii.model.BedBLEManager;

public interface BedProtocolInterface {


    int FUNCTION_MOTOR_TYPE_HEAD = 1;
    int FUNCTION_MOTOR_TYPE_FOOT = 2;
    int FUNCTION_MOTOR_TYPE_UNION = 3;
    int FUNCTION_MOTOR_TYPE_HEADTILT = 4;
    int FUNCTION_MOTOR_TYPE_LUMBAR = 5;
    int FUNCTION_MOTOR_TYPE_ALL = 6;
    int FUNCTION_MEMORY_TYPE_FLAT = 7;
    int FUNCTION_MEMORY_TYPE_ANTI = 8;
    int FUNCTION_MEMORY_TYPE_LOUNGE = 9;
    int FUNCTION_MEMORY_TYPE_MEMORY1 = 10;
    int FUNCTION_MEMORY_TYPE_ZG = 11;
    int FUNCTION_MEMORY_TYPE_TV = 12;
    int FUNCTION_ALARM = 13;
    int FUNCTION_LIGHT = 14;
    int FUNCTION_MASSAGE_HEAD = 15;
    int FUNCTION_MASSAGE_FOOT = 16;
    int FUNCTION_MASSAGE_WAVE = 17;
    int FUNCTION_MASSAGE = 18;
    int FUNCTION_MASSAGE_TIME = 19;
    int FUNCTION_MASSAGE_ALL = 20;

    int SUBFUNCTION_NONE = 0;
    int SUBFUNCTION_UP = 1;
    int SUBFUNCTION_DOWN = 2;
    int SUBFUNCTION_ON = 3;
    int SUBFUNCTION_OFF = 4;
    int SUBFUNCTION_QUERY = 5;
    int SUBFUNCTION_CALL = 6;
    int SUBFUNCTION_SAVE = 7;
    int SUBFUNCTION_INCREASE = 8;
    int SUBFUNCTION_DECREASE = 9;
    int SUBFUNCTION_LEVEL1 = 10;
    int SUBFUNCTION_LEVEL2 = 11;
    int SUBFUNCTION_LEVEL3 = 12;
    int SUBFUNCTION_ADJUST = 13;
    int SUBFUNCTION_CHANGE = 14;

    /**
     * Each implementation decides which subfunctions a function honours. CSTProtocol returns an
     * empty array for a function it does not handle, and it reads options only for alarm commands.
     */
    byte[] getData(int function, int subfunction, byte[] options);
}
