/*
 * Java binding to the native library "arjni", which is loaded when the class is first initialized.
 * Each public instance method forwards its arguments to one private static native method, and most
 * hand the native int result straight back. The two static callback methods relay IMU samples and
 * status figures into one MyCallBack held in a static field, so every instance shares that
 * receiver.
 */
package com.talmevan.huaweiarsample;

import android.view.Surface;

public class ARJni {

    /**
     * Integer codes passed through unchanged as plain ints. The groups reuse 0 and 1, so a number
     * alone does not show which group it belongs to.
     */
    public static final int CTRL_TYPE_RGB = 0;
    public static final int CTRL_TYPE_IMU = 1;
    public static final int CTRL_TYPE_IR = 2;

    public static final int CTRL_VALUE_AE = 0;
    public static final int CTRL_VALUE_EXP = 1;
    public static final int CTRL_VALUE_GAIN = 2;
    public static final int CTRL_VALUE_CAMERA_MODE = 3;
    public static final int CTRL_VALUE_VCSEL = 4;

    public static final int CTRL_VALUE_IMU_FPS = 0;
    public static final int CTRL_VALUE_IMU_MODE = 1;

    static {
        // Runs once when the class initializes, before any native method can bind; if the library
        // cannot be found, loadLibrary throws UnsatisfiedLinkError.
        System.loadLibrary("arjni");
    }

    private native final static int nativeCameraInit();

    private native final static int nativeCameraDeInit();

    private native final static int nativeCameraOpen();

    private native final static int nativeCameraClose();

    private native final static int nativeSetPreviewDisplay(Surface rgb_surface, Surface ir_surface);

    private native final static int nativeCameraStartPreview();

    private native final static int nativeCameraStopPreview();

    private native final static String[] nativeCameraGetInfo();

    private native final static int nativeCameraCapture();

    private native final static int nativeCameraRecordStart();

    private native final static int nativeCameraRecordStop();

    private native final static int nativeCameraSetParam(int stream_type, int set_mode, int value);

    private native final static int nativeCameraGetParam(int stream_type, int get_mode);

    private native final static int nativeCameraProbingResult(int fd);

    private native final static int nativeCameraFirmwareUpdate(boolean mode);

    private native final static int nativeCameraCalibrationGet();

    private native final static int nativeCameraCalibrationPut();

    /**
     * Static, so one receiver serves all ARJni instances and both callback methods.
     */
    private static MyCallBack myCallBack;

    /**
     * Although this is an instance method, it overwrites the shared static field, so the last call
     * wins for every instance.
     */
    public void setMyCallBack(MyCallBack callBack){
        myCallBack = callBack;
    }

    /**
     * The native int result is discarded, so callers cannot see whether this call succeeded.
     */
    public void probeResult(int fd) {
        nativeCameraProbingResult(fd);
    }

    public void init() {
        nativeCameraInit();
    }

    public int open() {
        return nativeCameraOpen();
    }

    public int close() {
        return nativeCameraClose();
    }

    public int release() {
        return nativeCameraDeInit();
    }

    public String[] getInfo() {
        return nativeCameraGetInfo();
    }

    /**
     * Both surfaces go to a single native call, and its status code is dropped here.
     */
    public void setPreviewDisplay(Surface rgb_surface, Surface ir_surface) {
        nativeSetPreviewDisplay(rgb_surface, ir_surface);
    }

    public int start() {
        return nativeCameraStartPreview();
    }

    public int stop() {
        return nativeCameraStopPreview();
    }

    public int capture() {
        return nativeCameraCapture();
    }

    public int recordStart() {
        return nativeCameraRecordStart();
    }

    public int recordStop() {
        return nativeCameraRecordStop();
    }

    public int getParameter(int stream_type, int get_mode) {
        return nativeCameraGetParam(stream_type, get_mode);
    }

    public int setParameter(int stream_type, int set_mode, int value) {
        return nativeCameraSetParam(stream_type, set_mode, value);
    }

    /**
     * The flag is passed through unchanged, and the native result is not returned.
     */
    public void update(boolean isDfuMode) {
        nativeCameraFirmwareUpdate(isDfuMode);
    }

    public void getCalibration() {
        nativeCameraCalibrationGet();
    }

    public void putCalibration() {
        nativeCameraCalibrationPut();
    }

    /**
     * Static, so it reads the shared receiver; if setMyCallBack was never called, it throws
     * NullPointerException.
     */
    public static void imuCallback(long timestamp, float[] imu_data) {
        myCallBack.imuDataNotify(timestamp, imu_data);

    }

    /**
     * Forwards the five values in the same order to statusNofity on the shared receiver.
     */
    public static void statusCallback(int usb_type, int rgb_fps, int ir_fps, float cpuTemp, float sensorTemp) {
        myCallBack.statusNofity(usb_type, rgb_fps, ir_fps, cpuTemp, sensorTemp);
    }
}
