/*
 * Encodes bed commands into byte frames for one controller protocol. getData switches on the
 * function code and picks a bit mask for a first command word (aux) and sometimes a second word
 * (direction). It then hands both to getNormal, which packs them most-significant byte first into
 * a fixed 14-byte frame. Alarm commands take their own path through getClockData,
 * getAdjustClockData and getQueryAlarmData, each ending with caculeCheckSum, which must run after
 * every other byte is set. The class keeps no state between calls, and every call builds a new
 * array.
 */
package com.solvimex.bedding.rizeii.model.BedBLEManager;

public class CSTProtocol implements BedProtocolInterface{
    /**
     * UNION_OUT 5 is HEAD_OUT|FOOT_OUT (1|4) and UNION_IN 10 is HEAD_IN|FOOT_IN (2|8), so a union
     * command sets both motor bits at once. STOP_DRIVER 0 leaves the command word empty.
     */
    private static final int STOP_DRIVER = 0;
    private static final int HEAD_OUT = 1;
    private static final int HEAD_IN = 2;
    private static final int FOOT_OUT = 4;
    private static final int FOOT_IN = 8;
    private static final int HEAD_PUSH_OUT = 16;
    private static final int UNION_OUT = 5;
    private static final int UNION_IN = 10;

    private static final int HEAD_INDENT = 32;

    /**
     * These are memory-position bits. A save request ORs one of them with BACK_TO_FLAT, and a
     * recall sends the bit alone.
     */
    private static final int ZEROG = 4096;
    private static final int MEMORY2 = 8192;
    private static final int MEMORY3 = 16384;
    private static final int MEMORY4 = 32768;
    private static final int MEMORY5 = 65536;

    private static final int LIGHT_SWITCH = 131072;
    private static final int MASSAGE_TIMER = 512;
    private static final int MASSAGE_ON_OFF = 67108864;
    /**
     * MASSAGE_STOP and MASSAGE_STOPALL share the value 33554432 (0x02000000), which getNormal
     * writes into byte 2 as 0x02.
     */
    private static final int MASSAGE_STOP = 33554432;
    private static final int BACK_TO_FLAT = 134217728;
    private static final int MASSAGE_STOPALL = 33554432;
    private static final int MASSAGE_ALL = 256;
    /**
     * 按摩模式
     */
    private static final int MASSAGE_WAVE_1 = 524288;
    /**
     * MASSAGE_WAVE_1 and MASSGAE_WAVE_2 hold the same values as INTENSITY_ONE and INTENSITY_TWO
     * (bits 19 and 20).
     */
    private static final int MASSGAE_WAVE_2 = 1048576;

    /**
     * 脚部按摩
     */
    private static final int MASSAGE_FEET = 1024;
    private static final int MASSAGE_FEET_MINUS = 16777216;//减号

    /**
     * 头部按摩
     */
    private static final int MASSAGE_HEAD = 2048;
    private static final int MASSAGE_HEAD_MINUS = 8388608;//减号

    /**
     * 腰部按摩
     */
    private static final int MASSAGE_WAIST = 4194304;
    /**
     * 268435456 (0x10000000) is also the value of MASSAGE_WAVE, so both masks set the same bit,
     * which lands in byte 2 as 0x10.
     */
    private static final int MASSAGE_WAIST_MINUS = 268435456;//减号

    /**
     * 按摩强度
     */
    private static final int MASSAGE_INTENSITY = 3072;
    /**
     * MASSAGE_INTENSITY 3072 is MASSAGE_FEET|MASSAGE_HEAD (1024|2048). MASSAGE_INTENSITY_MINUS
     * 25165824 is MASSAGE_FEET_MINUS|MASSAGE_HEAD_MINUS (16777216|8388608). The combined intensity
     * steps therefore set both per-part bits together.
     */
    private static final int MASSAGE_INTENSITY_MINUS = 25165824;
    /**
     * 按摩波形
     */
    private static final int MASSAGE_WAVE = 268435456;
    /**
     * MASSAGE_WAVE_MINUS has the same value as MASSAGE_ON_OFF (67108864).
     */
    private static final int MASSAGE_WAVE_MINUS = 67108864;//减号

    /**
     * 起背运动
     */
    private static final int STRECH_MOVE = 262144;

    /**
     * In the head, foot, wave and intensity switches, a subfunction that matches no inner case
     * leaves aux and direction at 0. The result is then the same frame that
     * FUNCTION_MOTOR_TYPE_ALL produces.
     */
    @Override
    public byte[] getData(int function, int subfunction, byte[] options) {
        // The array stays zero-length when no case matches, so an unknown function code returns an
        // empty array rather than null.
        byte[] data = new byte[0];
        int aux = 0, direction = 0;
        switch (function) {
            case FUNCTION_MOTOR_TYPE_HEAD:
                // Any subfunction other than SUBFUNCTION_UP retracts, including NONE or an unknown
                // code. The same rule holds for every motor case below.
                if(subfunction != SUBFUNCTION_UP) {
                    aux = HEAD_IN;
                } else {
                    aux = HEAD_OUT;
                }
                data = getNormal(aux, direction);
                break;
            case FUNCTION_MOTOR_TYPE_FOOT:
                if(subfunction != SUBFUNCTION_UP) {
                    aux = FOOT_IN;
                } else {
                    aux = FOOT_OUT;
                }

                data = getNormal(aux, direction);
                break;
            case FUNCTION_MOTOR_TYPE_UNION:
                if(subfunction != SUBFUNCTION_UP) {
                    aux = UNION_IN;
                } else {
                    aux = UNION_OUT;
                }

                data = getNormal(aux, direction);
                break;
            case FUNCTION_MOTOR_TYPE_HEADTILT:
                if(subfunction != SUBFUNCTION_UP) {
                    aux = HEAD_INDENT;
                } else {
                    aux = HEAD_PUSH_OUT;
                }
                data = getNormal(aux, direction);
                break;
            // Lumbar uses exactly the same masks as head tilt, so the two functions yield
            // identical frames.
            case FUNCTION_MOTOR_TYPE_LUMBAR:
                if(subfunction != SUBFUNCTION_UP) {
                    aux = HEAD_INDENT;
                } else {
                    aux = HEAD_PUSH_OUT;
                }
                data = getNormal(aux, direction);
                break;
            case FUNCTION_MOTOR_TYPE_ALL://电机停止
                // STOP_DRIVER is 0, so only the two header bytes are non-zero. The subfunction is
                // ignored here.
                data = getNormal(STOP_DRIVER, direction);
                break;
            // Worked example for a save: ZEROG|BACK_TO_FLAT = 4096 + 134217728 = 0x08001000, which
            // getNormal writes as bytes 2 to 5 = 08 00 10 00. A recall sends only 0x00001000,
            // which gives 00 00 10 00.
            case FUNCTION_MEMORY_TYPE_ZG:
                if(subfunction == SUBFUNCTION_SAVE) {
                    aux = (ZEROG | BACK_TO_FLAT);
                } else {
                    aux = ZEROG;
                }
                data = getNormal(aux, direction);
                break;
            // Flat ignores the subfunction, so a save and a call produce the same BACK_TO_FLAT
            // frame.
            case FUNCTION_MEMORY_TYPE_FLAT:
                data = getNormal(BACK_TO_FLAT, direction);
                break;
            case FUNCTION_MEMORY_TYPE_ANTI:
                if(subfunction == SUBFUNCTION_SAVE)
                    aux = (MEMORY4 | BACK_TO_FLAT);
                else
                    aux = MEMORY4;
                data = getNormal(aux, direction);
                break;
            case FUNCTION_MEMORY_TYPE_LOUNGE:
                if(subfunction == SUBFUNCTION_SAVE)
                    aux = (BACK_TO_FLAT | MEMORY2);//Lounge
                else
                    aux = MEMORY2;//Lounge
                data = getNormal(aux, direction);
                break;
            case FUNCTION_MEMORY_TYPE_MEMORY1:
                if(subfunction == SUBFUNCTION_SAVE)
                    aux = (MEMORY5 | BACK_TO_FLAT);
                else
                    aux = MEMORY5;

                data = getNormal(aux, direction);
                break;
            case FUNCTION_MEMORY_TYPE_TV:
                if(subfunction == SUBFUNCTION_SAVE) {
                    aux = (BACK_TO_FLAT | MEMORY3);
                } else {
                    aux = MEMORY3;
                }
                data = getNormal(aux, direction);
                break;
            // OFF and QUERY never read options. ON reads options[0..3], so it throws
            // ArrayIndexOutOfBoundsException on a shorter array and NullPointerException on null.
            case FUNCTION_ALARM:
                if(subfunction == SUBFUNCTION_ON) {
                    data = getClockData(options[0], options[1], options[2], options[3]);
                } else if(subfunction == SUBFUNCTION_OFF) {
                    data = getClockData(0, 0, 0, 0);
                } else if(subfunction == SUBFUNCTION_QUERY) {
                    data = getQueryAlarmData();
                } else {
                    // Every subfunction other than ON, OFF and QUERY lands here, not only ADJUST,
                    // and each needs at least six option bytes. Each byte is widened to int and
                    // cast back to byte, so it reaches the frame unchanged.
                    data = getAdjustClockData(options[0], options[1],
                            options[2], options[3], options[4], options[5]);
                }
                break;
            case FUNCTION_LIGHT:
                // ON and OFF leave aux empty and put 64 (0x40) or 128 (0x80) into byte 9 through
                // direction. Every other subfunction, CHANGE included, sends the LIGHT_SWITCH bit
                // 131072 (0x00020000), which becomes byte 3 = 0x02.
                switch (subfunction) {
                    case SUBFUNCTION_ON:
                        aux = 0;
                        direction = 64;
                        break;
                    case SUBFUNCTION_OFF:
                        aux = 0;
                        direction = 128;
                        break;
                    default:
                        aux = LIGHT_SWITCH;
                        direction = 0;
                        break;
                }
                data = getNormal(aux, direction);
                break;
            case FUNCTION_MASSAGE_HEAD:
                // INCREASE and NONE both send MASSAGE_HEAD. DECREASE puts MASSAGE_HEAD_MINUS into
                // both words. LEVEL1 to LEVEL3 put one of the INTENSITY bits into aux.
                switch (subfunction) {
                    case SUBFUNCTION_INCREASE:
                        aux = MASSAGE_HEAD;
                        direction = 0;
                        break;
                    case SUBFUNCTION_DECREASE:
                        aux = MASSAGE_HEAD_MINUS;
                        direction = MASSAGE_HEAD_MINUS;
                        break;
                    case SUBFUNCTION_LEVEL1:
                        aux = INTENSITY_ONE;
                        direction = 0;
                        break;
                    case SUBFUNCTION_LEVEL2:
                        aux = INTENSITY_TWO;
                        direction = 0;
                        break;
                    case SUBFUNCTION_LEVEL3:
                        aux = INTENSITY_THREE;
                        direction = 0;
                        break;
                    case SUBFUNCTION_NONE:
                        aux = MASSAGE_HEAD;
                        direction = 0;
                        break;
                }
                data = getNormal(aux, direction);
                break;
            case FUNCTION_MASSAGE_FOOT:
                switch (subfunction) {
                    case SUBFUNCTION_INCREASE:
                        aux = MASSAGE_FEET;
                        direction = 0;
                        break;
                    // Here the minus bit goes only into the direction word, and aux stays empty.
                    case SUBFUNCTION_DECREASE:
                        aux = 0;
                        direction = MASSAGE_FEET_MINUS;
                        break;
                    case SUBFUNCTION_LEVEL1:
                        aux = INTENSITY_ONE;
                        direction = 0;
                        break;
                    case SUBFUNCTION_LEVEL2:
                        aux = INTENSITY_TWO;
                        direction = 0;
                        break;
                    case SUBFUNCTION_LEVEL3:
                        aux = INTENSITY_THREE;
                        direction = 0;
                        break;
                    case SUBFUNCTION_NONE:
                        aux = MASSAGE_FEET;
                        direction = 0;
                        break;
                }

                data = getNormal(aux, direction);
                break;
            // The wave levels reuse the INTENSITY bits but carry them in direction, so bytes 6 to
            // 9 change instead of 2 to 5. For example, LEVEL2 (0x00100000) gives byte 7 = 0x10.
            case FUNCTION_MASSAGE_WAVE:
                switch (subfunction) {
                    case SUBFUNCTION_LEVEL1:
                        aux = 0;
                        direction = INTENSITY_ONE;
                        break;
                    case SUBFUNCTION_LEVEL2:
                        aux = 0;
                        direction = INTENSITY_TWO;
                        break;
                    case SUBFUNCTION_LEVEL3:
                        aux = 0;
                        direction = INTENSITY_THREE;
                        break;
                    case SUBFUNCTION_NONE:
                        aux = 0;
                        direction = 0;
                        break;
                }

                data = getNormal(aux, direction);
                break;
            case FUNCTION_MASSAGE://按摩总开关
                // QUERY sends a frame with both words zero, and any other subfunction sends the
                // MASSAGE_STOP bit.
                data = getNormal(subfunction == SUBFUNCTION_QUERY ? 0 : MASSAGE_STOP, direction);
                break;
            case FUNCTION_MASSAGE_TIME://按摩时间
                // The level occupies the top two bits of byte 9: 64, 128 and 192 are 0x40, 0x80
                // and 0xC0, which are levels 1 to 3 shifted left by six. MASSAGE_TIMER 512 becomes
                // byte 4 = 0x02. NONE keeps that bit with no level, and any other unlisted
                // subfunction clears both words.
                aux = MASSAGE_TIMER;
                // 定时档位放在第二组字节的低位
                switch (subfunction) {
                    case SUBFUNCTION_LEVEL1:
                        direction = 64;
                        break;
                    case SUBFUNCTION_LEVEL2:
                        direction = 128;
                        break;
                    case SUBFUNCTION_LEVEL3:
                        direction = 192;
                        break;
                    case SUBFUNCTION_NONE:
                        break;
                    default:
                        aux = 0;
                        direction = 0;
                        break;
                }

                data = getNormal(aux, direction);
                break;
            case FUNCTION_MASSAGE_ALL://按摩强度
                // Unlike the per-part cases, DECREASE here carries its combined minus mask in aux.
                // NONE yields the frame with both words empty.
                switch (subfunction) {
                    case SUBFUNCTION_INCREASE:
                        aux = MASSAGE_INTENSITY;
                        direction = 0;
                        break;
                    case SUBFUNCTION_DECREASE:
                        aux = MASSAGE_INTENSITY_MINUS;
                        direction = 0;
                        break;
                    case SUBFUNCTION_LEVEL1:
                        aux = INTENSITY_ONE;
                        direction = 0;
                        break;
                    case SUBFUNCTION_LEVEL2:
                        aux = INTENSITY_TWO;
                        direction = 0;
                        break;
                    case SUBFUNCTION_LEVEL3:
                        aux = INTENSITY_THREE;
                        direction = 0;
                        break;
                    case SUBFUNCTION_NONE:
                        aux = 0;
                        direction = 0;
                        break;
                }
                data = getNormal(aux, direction);
                break;
        }

        return data;
    }

    /**
     * 查询闹钟数据
     */
    private byte[] getQueryAlarmData() {
        // The frame is three fixed bytes plus a checksum. Traced: 0xE1 + 0x80 + 0x03 = 0x164, the
        // low byte is 0x64, and its inversion gives data[3] = 0x9B.
        byte[] data = new byte[4];
        data[0] = (byte)0xE1;
        data[1] = (byte)0x80;
        data[2] = 0x03;
        data[3] = caculeCheckSum(data);
        return data;
    }
    /**
     * The layout is header bytes 0x0C 0x02, then aux in bytes 2 to 5 and direction in bytes 6 to
     * 9, then zeros in bytes 10 to 13. A mask's bit position decides its byte: bits 24 to 31 go to
     * the lowest index of its group and bits 0 to 7 to the highest. Unlike the alarm frames, this
     * frame gets no checksum byte.
     */
    private byte[] getNormal(int aux, int direction) {
        byte[] data = new byte[14];
        data[0] = 0xC;
        data[1] = 0x2;
        data[5] = (byte)(aux & 0xff);
        data[4] = (byte)((aux >> 8) & 0xff);
        data[3] = (byte)((aux >> 16) & 0xff);
        data[2] = (byte)((aux >> 24) & 0xff);
        data[9] = (byte)(direction & 0xff);
        data[8] = (byte)((direction >> 8) & 0xff);
        data[7] = (byte)((direction >> 16) & 0xff);
        data[6] = (byte)((direction >> 24) & 0xff);
        data[10] = 0;
        data[11] = 0;
        data[12] = 0;
        data[13] = 0;
        return data;
    }

    /**
     * These are single bits 19, 20 and 21. Packed as aux they land in byte 3 as 0x08, 0x10 and
     * 0x20. As compile-time constants they can be used in getData even though they are declared
     * after it.
     */
    private static final int INTENSITY_ONE = 524288;
    private static final int INTENSITY_TWO = 1048576;
    private static final int INTENSITY_THREE = 2097152;
    /**
     * 定时开，定时关的数据
     * @param onHour
     * @param onMinute
     * @param offHour
     * @param offMinute
     * @return
     */
    private byte[] getClockData(int onHour, int onMinute, int offHour, int offMinute) {
        // Sixteen bytes: three fixed bytes, the first argument pair in bytes 3 and 4, the second
        // pair in bytes 5 and 6, zeros in bytes 7 to 14, and the checksum in byte 15. The byte
        // cast keeps only the low eight bits of each value, and an OFF request passes all-zero
        // times.
        byte[] data = new byte[16];
        data[0] = (byte)(0xED);
        data[1] = (byte)(0x80);
        data[2] = 0x3;
        data[3] = (byte)onHour;
        data[4] = (byte)onMinute;
        data[5] = (byte)offHour;
        data[6] = (byte)offMinute;
        for(int i = 7; i <= 14; i ++) {
            data[i] = 0;
        }
        data[15] = caculeCheckSum(data);
        return data;
    }

    /**
     * 对定时开关的调整
     * @param offHour
     * @param offMinute
     * @param onHour
     * @param onMinute
     * @param bedTimeSum
     * @param wakeUpSum
     * @return
     */
    private byte[] getAdjustClockData(int offHour, int offMinute, int onHour, int onMinute, int bedTimeSum, int wakeUpSum) {
        // Ten bytes: the six arguments fill bytes 3 to 8 in call order, so getData's option i
        // lands in byte i+3, just as in the ON frame. Byte 9 holds the checksum.
        byte[] data = new byte[10];
        data[0] = (byte)0xE7;
        data[1] = (byte)(0x80);
        data[2] = 0x1;
        data[3] = (byte)offHour;
        data[4] = (byte)offMinute;
        data[5] = (byte)onHour;
        data[6] = (byte)onMinute;
        data[7] = (byte)bedTimeSum;//睡觉推迟分钟数
        data[8] = (byte)wakeUpSum;//起床推迟分钟数
        data[9] = caculeCheckSum(data);
        return data;
    }

    /**
     * 校验数据：所有数据相加去反。
     * @param data
     * @return
     */
    private byte caculeCheckSum(byte[] data) {
        // Sums every byte except the last slot, which callers reserve for the result. The bytes
        // are added as signed values, but only the low eight bits survive the cast, so the result
        // equals an unsigned sum. The ~ then inverts that byte. Call this only once all other
        // bytes are filled.
        int sum = 0;

        for(int i = 0; i < data.length - 1; i ++) {
            sum += data[i];
        }

        return (byte)~sum;
    }
}
