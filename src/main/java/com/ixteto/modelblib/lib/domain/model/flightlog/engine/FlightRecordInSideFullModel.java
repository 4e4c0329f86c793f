/*
 * Holds one snapshot of flight telemetry (altitude, three-axis speeds, gimbal and drone attitude,
 * stick axes, modes, warnings, battery and cell data, spare parameters) and converts single fields
 * to and from bytes by a string id. Whole-record encoding and size lookup go to the
 * FlightRecordInSideFullManager singleton with a format version. getBytes turns a named field into
 * bytes through FlightRecordTransformTools, while setData parses little-endian bytes back into the
 * named field. The id strings in both switches are the only link between a field and its bytes, so
 * they must match exactly. Setters assign without any checks.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.engine;

import com.ixteto.modelblib.lib.domain.model.flightlog.factory.FlightRecordInSideFullManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.utils.FlightRecordTransformTools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Overrides the FlightRecordData methods toBytes, toString, clear, getSize, getDataType and
 * getFlightSpan; everything else is per-field storage and the two id-driven converters.
 */
public class FlightRecordInSideFullModel extends FlightRecordData {

    /**
     * Returned by getDataType for every instance; as a compile-time constant it is inlined into
     * classes that reference it, so changing it means recompiling them.
     */
    public final static byte DATA_TYPE = 0x02;
    /**
     * Decoded by setData as a 4-byte int under the id flightSpan, and also reachable through the
     * overridden getFlightSpan.
     */
    private int flightSpan;
    private float altitude;

    private float xSpeed;
    private float ySpeed;
    private float zSpeed;

    private float gimbalPitch;
    private float gimbalRoll;
    private float gimbalYaw;
    private float dronePitch;
    private float droneRoll;
    private float droneYaw;


    /**
     * The four stick axes are shorts, so setData takes exactly 2 bytes for each of them from the
     * start of the data.
     */
    private short mLeftHorizontal;
    private short mLeftVertical;
    private short mRightHorizontal;
    private short mRightVertical;

    private byte rcModeState;                                      //摇杆模式状态
    /**
     * Its id in both converters is spelled offlineDuration, with a lower-case l, unlike the
     * accessor names.
     */
    private int offLineDuration;
    private byte rcButtonState;                                       //自定义按钮状态
    /**
     * The only double field, so setData needs 8 bytes for it, against 4 for the float and int
     * fields.
     */
    private double phoneHeading;
    private byte flightMode;                                        //飞行模式
    private byte cameraMode;                                       //相机模式
    private byte rcRSSI;


    private byte mMode;
    /**
     * The ids for this field and gimbalwarning are droneWarning and gimbalWarning, capitalised
     * differently from the field names.
     */
    private int dronewarning;
    private int droneExtWarning;
    private int gimbalwarning;


    private int timeLeft;
    private int backTime; //返航所需时间

    private int designedVolume;//电池设计容量
    private int fullChargeVolume;
    private float currentElectricity;
    private float currentVoltage;
    private float currentCurrent;
    private byte remainPowerPercent;

    private float batteryTemperature;
    private byte batteryState;

    private int numberOfDischarge;
    /**
     * Not consulted when cell voltages are encoded or decoded; the length of voltageOfCells is set
     * independently of it.
     */
    private byte cellCount;
    /**
     * May be null, in which case getBytes writes 32 zero bytes; getBytes succeeds only with at
     * most 8 values, as each float takes 4 bytes of a 32-byte buffer.
     */
    private float[] voltageOfCells;
    private int maxError;
    private float param1;
    private float param2;
    private float param3;
    private float param4;
    private float param5;

    public FlightRecordInSideFullModel() {
    }

    @Override
    public byte[] toBytes(int version) {
        // Encoding of the whole record for the given version is handed to the shared manager, with
        // this model passed as the source of field values.
        FlightRecordInSideFullManager manager = FlightRecordInSideFullManager.getInstance();
        return manager.toBytes(version, this);
    }

    @Override
    public String toString(int version) {
        return null;
    }

    @Override
    public void clear() {
    }

    @Override
    public int getSize(int version) {
        // The manager is asked with the version alone, so the reported size depends only on the
        // version and not on this instance's contents.
        return FlightRecordInSideFullManager.getInstance().getDataSize(version);
    }

    @Override
    public byte getDataType() {
        return DATA_TYPE;
    }

    /**
     * Overrides the base accessor, so code holding a FlightRecordData reference can read this
     * field too.
     */
    @Override
    public int getFlightSpan() {
        return flightSpan;
    }

    public void setFlightSpan(int flightSpan) {
        this.flightSpan = flightSpan;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getxSpeed() {
        return xSpeed;
    }

    public void setxSpeed(float xSpeed) {
        this.xSpeed = xSpeed;
    }

    public float getySpeed() {
        return ySpeed;
    }

    public void setySpeed(float ySpeed) {
        this.ySpeed = ySpeed;
    }

    public float getzSpeed() {
        return zSpeed;
    }

    public void setzSpeed(float zSpeed) {
        this.zSpeed = zSpeed;
    }

    public float getGimbalPitch() {
        return gimbalPitch;
    }

    public void setGimbalPitch(float gimbalPitch) {
        this.gimbalPitch = gimbalPitch;
    }

    public float getGimbalRoll() {
        return gimbalRoll;
    }

    public void setGimbalRoll(float gimbalRoll) {
        this.gimbalRoll = gimbalRoll;
    }

    public float getGimbalYaw() {
        return gimbalYaw;
    }

    public void setGimbalYaw(float gimbalYaw) {
        this.gimbalYaw = gimbalYaw;
    }

    public float getDronePitch() {
        return dronePitch;
    }

    public void setDronePitch(float dronePitch) {
        this.dronePitch = dronePitch;
    }

    public float getDroneRoll() {
        return droneRoll;
    }

    public void setDroneRoll(float droneRoll) {
        this.droneRoll = droneRoll;
    }

    public float getDroneYaw() {
        return droneYaw;
    }

    public void setDroneYaw(float droneYaw) {
        this.droneYaw = droneYaw;
    }

    public short getmLeftHorizontal() {
        return mLeftHorizontal;
    }

    public void setmLeftHorizontal(short mLeftHorizontal) {
        this.mLeftHorizontal = mLeftHorizontal;
    }

    public short getmLeftVertical() {
        return mLeftVertical;
    }

    public void setmLeftVertical(short mLeftVertical) {
        this.mLeftVertical = mLeftVertical;
    }

    public short getmRightHorizontal() {
        return mRightHorizontal;
    }

    public void setmRightHorizontal(short mRightHorizontal) {
        this.mRightHorizontal = mRightHorizontal;
    }

    public short getmRightVertical() {
        return mRightVertical;
    }

    public void setmRightVertical(short mRightVertical) {
        this.mRightVertical = mRightVertical;
    }

    public byte getRcModeState() {
        return rcModeState;
    }

    public void setRcModeState(byte rcModeState) {
        this.rcModeState = rcModeState;
    }

    public int getOffLineDuration() {
        return offLineDuration;
    }

    public void setOffLineDuration(int offLineDuration) {
        this.offLineDuration = offLineDuration;
    }

    public byte getRcButtonState() {
        return rcButtonState;
    }

    public void setRcButtonState(byte rcButtonState) {
        this.rcButtonState = rcButtonState;
    }

    public double getPhoneHeading() {
        return phoneHeading;
    }

    public void setPhoneHeading(double phoneHeading) {
        this.phoneHeading = phoneHeading;
    }

    public byte getFlightMode() {
        return flightMode;
    }

    public void setFlightMode(byte flightMode) {
        this.flightMode = flightMode;
    }

    public byte getCameraMode() {
        return cameraMode;
    }

    /**
     * This byte overload is the one setData calls; the String overload beside it ignores its
     * argument.
     */
    public void setCameraMode(byte cameraMode) {
        this.cameraMode = cameraMode;
    }

    // The given string is not parsed; the mode is reset to 0.
    public void setCameraMode(String cameraStr) {
        cameraMode = 0;
    }

    public byte getRcRSSI() {
        return rcRSSI;
    }

    public void setRcRSSI(byte rcRSSI) {
        this.rcRSSI = rcRSSI;
    }

    public byte getmMode() {
        return mMode;
    }

    public void setmMode(byte mMode) {
        this.mMode = mMode;
    }

    public int getDronewarning() {
        return dronewarning;
    }

    public void setDronewarning(int dronewarning) {
        this.dronewarning = dronewarning;
    }

    public int getDroneExtWarning() {
        return droneExtWarning;
    }

    public void setDroneExtWarning(int droneExtWarning) {
        this.droneExtWarning = droneExtWarning;
    }

    public int getGimbalwarning() {
        return gimbalwarning;
    }

    public void setGimbalwarning(int gimbalwarning) {
        this.gimbalwarning = gimbalwarning;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public int getBackTime() {
        return backTime;
    }

    public void setBackTime(int backTime) {
        this.backTime = backTime;
    }

    public int getDesignedVolume() {
        return designedVolume;
    }

    public void setDesignedVolume(int designedVolume) {
        this.designedVolume = designedVolume;
    }

    public int getFullChargeVolume() {
        return fullChargeVolume;
    }

    public void setFullChargeVolume(int fullChargeVolume) {
        this.fullChargeVolume = fullChargeVolume;
    }

    public float getCurrentElectricity() {
        return currentElectricity;
    }

    public void setCurrentElectricity(float currentElectricity) {
        this.currentElectricity = currentElectricity;
    }

    public float getCurrentVoltage() {
        return currentVoltage;
    }

    public void setCurrentVoltage(float currentVoltage) {
        this.currentVoltage = currentVoltage;
    }

    public float getCurrentCurrent() {
        return currentCurrent;
    }

    public void setCurrentCurrent(float currentCurrent) {
        this.currentCurrent = currentCurrent;
    }

    public byte getRemainPowerPercent() {
        return remainPowerPercent;
    }

    public void setRemainPowerPercent(byte remainPowerPercent) {
        this.remainPowerPercent = remainPowerPercent;
    }

    public float getBatteryTemperature() {
        return batteryTemperature;
    }

    public void setBatteryTemperature(float batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }

    public byte getBatteryState() {
        return batteryState;
    }

    public void setBatteryState(byte batteryState) {
        this.batteryState = batteryState;
    }

    public int getNumberOfDischarge() {
        return numberOfDischarge;
    }

    public void setNumberOfDischarge(int numberOfDischarge) {
        this.numberOfDischarge = numberOfDischarge;
    }

    public byte getCellCount() {
        return cellCount;
    }

    public void setCellCount(byte cellCount) {
        this.cellCount = cellCount;
    }

    /**
     * Returns the stored array itself, so changes made through it show up in later getBytes calls.
     */
    public float[] getVoltageOfCells() {
        return voltageOfCells;
    }

    public void setVoltageOfCells(float[] voltageOfCells) {
        // Keeps the caller's array by reference; setData always passes a freshly built array here.
        this.voltageOfCells = voltageOfCells;
    }

    public int getMaxError() {
        return maxError;
    }

    public void setMaxError(int maxError) {
        this.maxError = maxError;
    }

    public float getParam1() {
        return param1;
    }

    public void setParam1(float param1) {
        this.param1 = param1;
    }

    public float getParam2() {
        return param2;
    }

    public void setParam2(float param2) {
        this.param2 = param2;
    }

    public float getParam3() {
        return param3;
    }

    public void setParam3(float param3) {
        this.param3 = param3;
    }

    public float getParam4() {
        return param4;
    }

    public void setParam4(float param4) {
        this.param4 = param4;
    }

    public float getParam5() {
        return param5;
    }

    public void setParam5(float param5) {
        this.param5 = param5;
    }

    /**
     * Encodes one field chosen by id. Each known id passes the getter's value to the matching
     * transformData overload, so byte count and order come from that helper; size is used only by
     * the default branch. An unknown or misspelled id returns size zero bytes instead of failing,
     * and a null id throws NullPointerException from the string switch.
     */
    public byte[] getBytes(String id, int size) {
        byte[] rst;
        switch (id) {
            case "flightSpan":
                rst = FlightRecordTransformTools.transformData(getFlightSpan());
                break;
            case "altitude":
                rst = FlightRecordTransformTools.transformData(getAltitude());
                break;
            case "xSpeed":
                rst = FlightRecordTransformTools.transformData(getxSpeed());
                break;
            case "ySpeed":
                rst = FlightRecordTransformTools.transformData(getySpeed());
                break;
            case "zSpeed":
                rst = FlightRecordTransformTools.transformData(getzSpeed());
                break;
            case "gimbalPitch":
                rst = FlightRecordTransformTools.transformData(getGimbalPitch());
                break;
            case "gimbalRoll":
                rst = FlightRecordTransformTools.transformData(getGimbalRoll());
                break;
            case "gimbalYaw":
                rst = FlightRecordTransformTools.transformData(getGimbalYaw());
                break;
            case "dronePitch":
                rst = FlightRecordTransformTools.transformData(getDronePitch());
                break;
            case "droneRoll":
                rst = FlightRecordTransformTools.transformData(getDroneRoll());
                break;
            case "droneYaw":
                rst = FlightRecordTransformTools.transformData(getDroneYaw());
                break;
            case "mLeftHorizontal":
                rst = FlightRecordTransformTools.transformData(getmLeftHorizontal());
                break;
            case "mLeftVertical":
                rst = FlightRecordTransformTools.transformData(getmLeftVertical());
                break;
            case "mRightHorizontal":
                rst = FlightRecordTransformTools.transformData(getmRightHorizontal());
                break;
            case "mRightVertical":
                rst = FlightRecordTransformTools.transformData(getmRightVertical());
                break;
            case "rcModeState":
                rst = FlightRecordTransformTools.transformData(getRcModeState());
                break;
            // Matches only offlineDuration; an id of offLineDuration falls to the default branch
            // and yields zero bytes.
            case "offlineDuration":
                rst = FlightRecordTransformTools.transformData(getOffLineDuration());
                break;
            case "rcButtonState":
                rst = FlightRecordTransformTools.transformData(getRcButtonState());
                break;
            case "phoneHeading":
                rst = FlightRecordTransformTools.transformData(getPhoneHeading());
                break;
            case "flightMode":
                rst = FlightRecordTransformTools.transformData(getFlightMode());
                break;
            case "cameraMode":
                rst = FlightRecordTransformTools.transformData(getCameraMode());
                break;
            case "rcRSSI":
                rst = FlightRecordTransformTools.transformData(getRcRSSI());
                break;
            case "mMode":
                rst = FlightRecordTransformTools.transformData(getmMode());
                break;
            // Reads getDronewarning; an id of dronewarning, all lower case after drone, would fall
            // to the default.
            case "droneWarning":
                rst = FlightRecordTransformTools.transformData(getDronewarning());
                break;
            case "droneExtWarning":
                rst = FlightRecordTransformTools.transformData(getDroneExtWarning());
                break;
            case "gimbalWarning":
                rst = FlightRecordTransformTools.transformData(getGimbalwarning());
                break;
            case "timeLeft":
                rst = FlightRecordTransformTools.transformData(getTimeLeft());
                break;
            case "backTime":
                rst = FlightRecordTransformTools.transformData(getBackTime());
                break;
            case "designedVolume":
                rst = FlightRecordTransformTools.transformData(getDesignedVolume());
                break;
            case "fullChargeVolume":
                rst = FlightRecordTransformTools.transformData(getFullChargeVolume());
                break;
            case "currentElectricity":
                rst = FlightRecordTransformTools.transformData(getCurrentElectricity());
                break;
            case "currentVoltage":
                rst = FlightRecordTransformTools.transformData(getCurrentVoltage());
                break;
            case "currentCurrent":
                rst = FlightRecordTransformTools.transformData(getCurrentCurrent());
                break;
            case "remainPowerPercent":
                rst = FlightRecordTransformTools.transformData(getRemainPowerPercent());
                break;
            case "batteryTemperature":
                rst = FlightRecordTransformTools.transformData(getBatteryTemperature());
                break;
            case "batteryState":
                rst = FlightRecordTransformTools.transformData(getBatteryState());
                break;
            case "numberOfDischarge":
                rst = FlightRecordTransformTools.transformData(getNumberOfDischarge());
                break;
            case "cellCount":
                rst = FlightRecordTransformTools.transformData(getCellCount());
                break;
            case "voltageOfCells":
                float[] cells = getVoltageOfCells();
                // Fixed 32-byte slot, room for 8 little-endian floats. Example: 6 cells fill 24
                // bytes and leave 8 zero bytes at the end; a ninth cell would throw
                // BufferOverflowException.
                ByteBuffer cellsBuffer = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
                // A null array is not an error here: the slot simply stays all zeros.
                if (cells != null) {
                    for (float cell : cells) {
                        cellsBuffer.putFloat(cell);
                    }
                }
                // Rewinds to copy the slot from its start; the limit stays at the capacity, so all
                // 32 bytes come out whatever number of floats was written.
                cellsBuffer.position(0);
                rst = new byte[cellsBuffer.limit()];
                cellsBuffer.get(rst);
                break;
            case "maxError":
                rst = FlightRecordTransformTools.transformData(getMaxError());
                break;
            case "param1":
                rst = FlightRecordTransformTools.transformData(getParam1());
                break;
            case "param2":
                rst = FlightRecordTransformTools.transformData(getParam2());
                break;
            case "param3":
                rst = FlightRecordTransformTools.transformData(getParam3());
                break;
            case "param4":
                rst = FlightRecordTransformTools.transformData(getParam4());
                break;
            case "param5":
                rst = FlightRecordTransformTools.transformData(getParam5());
                break;
            default:
                // size is used as given; a negative value throws NegativeArraySizeException.
                byte[] bytes = new byte[size];
                rst = bytes;
                break;
        }
        // rst is non-null on every path, since each case assigns it.
        return rst;
    }

    /**
     * Decodes data into the field named by id. Bytes are read little-endian from index 0, taking
     * only what the field's type needs: 1 for byte fields, 2 for shorts, 4 for ints and floats, 8
     * for phoneHeading. Extra trailing bytes are ignored, too few throw BufferUnderflowException,
     * and null data throws NullPointerException before the switch is reached.
     */
    public void setData(String id, byte[] data) {
        // Copying into an allocated buffer lets the byte order be set to little-endian; capacity
        // and limit both equal data.length.
        ByteBuffer buffer = ByteBuffer.allocate(data.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(data);
        // The put leaves the position at the limit, so without this rewind the first relative get
        // would throw BufferUnderflowException.
        buffer.position(0);
        switch (id) {
            case "flightSpan":
                // Example: the bytes 10 00 00 00 decode to 16 because the lowest byte comes first.
                setFlightSpan(buffer.getInt());
                break;
            case "altitude":
                setAltitude(buffer.getFloat());
                break;
            case "xSpeed":
                setxSpeed(buffer.getFloat());
                break;
            case "ySpeed":
                setySpeed(buffer.getFloat());
                break;
            case "zSpeed":
                setzSpeed(buffer.getFloat());
                break;
            case "gimbalPitch":
                setGimbalPitch(buffer.getFloat());
                break;
            case "gimbalRoll":
                setGimbalRoll(buffer.getFloat());
                break;
            case "gimbalYaw":
                setGimbalYaw(buffer.getFloat());
                break;
            case "dronePitch":
                setDronePitch(buffer.getFloat());
                break;
            case "droneRoll":
                setDroneRoll(buffer.getFloat());
                break;
            case "droneYaw":
                setDroneYaw(buffer.getFloat());
                break;
            case "mLeftHorizontal":
                // Two bytes, signed: FF 7F decodes to 32767 and 00 80 to -32768.
                setmLeftHorizontal(buffer.getShort());
                break;
            case "mLeftVertical":
                setmLeftVertical(buffer.getShort());
                break;
            case "mRightHorizontal":
                setmRightHorizontal(buffer.getShort());
                break;
            case "mRightVertical":
                setmRightVertical(buffer.getShort());
                break;
            case "rcModeState":
                setRcModeState(buffer.get());
                break;
            // Only the lower-case-l id offlineDuration reaches this setter.
            case "offlineDuration":
                setOffLineDuration(buffer.getInt());
                break;
            case "rcButtonState":
                setRcButtonState(buffer.get());
                break;
            case "phoneHeading":
                // Eight bytes are required; a 4-byte array throws BufferUnderflowException here.
                setPhoneHeading(buffer.getDouble());
                break;
            case "flightMode":
                setFlightMode(buffer.get());
                break;
            case "cameraMode":
                // buffer.get() returns a byte, so the byte overload runs, not the String one that
                // resets the mode.
                setCameraMode(buffer.get());
                break;
            case "rcRSSI":
                setRcRSSI(buffer.get());
                break;
            case "mMode":
                setmMode(buffer.get());
                break;
            case "droneWarning":
                setDronewarning(buffer.getInt());
                break;
            case "droneExtWarning":
                setDroneExtWarning(buffer.getInt());
                break;
            case "gimbalWarning":
                setGimbalwarning(buffer.getInt());
                break;
            case "timeLeft":
                setTimeLeft(buffer.getInt());
                break;
            case "backTime":
                setBackTime(buffer.getInt());
                break;
            case "designedVolume":
                setDesignedVolume(buffer.getInt());
                break;
            case "fullChargeVolume":
                setFullChargeVolume(buffer.getInt());
                break;
            case "currentElectricity":
                setCurrentElectricity(buffer.getFloat());
                break;
            case "currentVoltage":
                setCurrentVoltage(buffer.getFloat());
                break;
            case "currentCurrent":
                setCurrentCurrent(buffer.getFloat());
                break;
            case "remainPowerPercent":
                // Stored as a signed byte, so raw values above 127 come back negative; 0xC8
                // decodes to -56.
                setRemainPowerPercent(buffer.get());
                break;
            case "batteryTemperature":
                setBatteryTemperature(buffer.getFloat());
                break;
            case "batteryState":
                setBatteryState(buffer.get());
                break;
            case "numberOfDischarge":
                setNumberOfDischarge(buffer.getInt());
                break;
            case "cellCount":
                // Decoding cell voltages under voltageOfCells does not update this count.
                setCellCount(buffer.get());
                break;
            // Reads at least 4 floats, 16 bytes, and up to the 8 floats of the 32-byte slot that
            // getBytes writes. Trailing zero floats beyond the fourth are not kept. Data shorter
            // than 16 bytes throws BufferUnderflowException.
            case "voltageOfCells":
                // A new array is made on each call, sized to the last non-zero float in the slot
                // but never fewer than 4, whatever cellCount holds.
                int cellTotal = 4;
                // Scans only float slots 4 to 7 that fit inside data, with absolute reads that
                // leave the position at 0. Example: 24 bytes holding 3.7, 3.7, 3.7, 3.7, 3.8, 0
                // give i from 4 to 5; slot 4 is non-zero so cellTotal becomes 5, slot 5 is zero so
                // it stays 5. A zero slot is still kept when a later one is non-zero: slot 5 zero
                // and slot 6 non-zero give 7.
                for (int i = 4; i < 8 && i < data.length / 4; i++) {
                    if (buffer.getFloat(i * 4) != 0f) {
                        cellTotal = i + 1;
                    }
                }
                float[] cells = new float[cellTotal];
                for (int i = 0; i < cellTotal; i++) {
                    // These relative reads start at index 0 because the absolute reads in the scan
                    // did not move the position.
                    cells[i] = buffer.getFloat();
                }
                setVoltageOfCells(cells);
                break;
            case "maxError":
                setMaxError(buffer.getInt());
                break;
            case "param1":
                setParam1(buffer.getFloat());
                break;
            case "param2":
                setParam2(buffer.getFloat());
                break;
            case "param3":
                setParam3(buffer.getFloat());
                break;
            case "param4":
                setParam4(buffer.getFloat());
                break;
            case "param5":
                setParam5(buffer.getFloat());
                break;
            // Unknown ids change nothing, but the buffer has already been built, so data must
            // still be non-null.
            default:
        }
    }

}
