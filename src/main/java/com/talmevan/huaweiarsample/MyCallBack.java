/*
 * Receiver for the IMU samples and status values that ARJni relays.
 */
package com.talmevan.huaweiarsample;

public interface MyCallBack {

    void imuDataNotify(long timeStamp, float[] imuData);

    void statusNofity(int usbType, int fpsRgb, int fpsIr, float cpuTemp, float sensorTemp);

}
