/*
 * Runs one ARJni session from the console while acting as its own MyCallBack: probe and init, then
 * open, configure and start, a two-second wait while events print, then capture, stop, close and
 * release.
 */
import com.talmevan.huaweiarsample.*;

public class Example implements MyCallBack {
    int samples;

    public void imuDataNotify(long timeStamp, float[] imuData) {
        // The post-increment tests the old count, so samples 0, 100, 200 and so on are printed,
        // the first one included.
        if (samples++ % 100 == 0) System.out.println("IMU " + timeStamp + " " + imuData[2]);
    }

    public void statusNofity(int usbType, int fpsRgb, int fpsIr, float cpuTemp, float sensorTemp) {
        System.out.printf("status %d %d %d %.1f %.1f%n", usbType, fpsRgb, fpsIr, cpuTemp, sensorTemp);
    }

    public static void main(String[] args) throws Exception {
        ARJni camera = new ARJni();
        camera.setMyCallBack(new Example());
        camera.probeResult(3); // on a phone: the USB device's fd
        camera.init();
        // Java evaluates arguments from left to right, so the calls run in the order they are
        // printed.
        System.out.printf("open %d, info %s, set %d, get %d, start %d%n", camera.open(), String.join(" ", camera.getInfo()),
                camera.setParameter(ARJni.CTRL_TYPE_RGB, ARJni.CTRL_VALUE_EXP, 10),
                camera.getParameter(ARJni.CTRL_TYPE_RGB, ARJni.CTRL_VALUE_EXP), camera.start());
        Thread.sleep(2000);
        System.out.printf("capture %d, stop %d, close %d, release %d%n",
                camera.capture(), camera.stop(), camera.close(), camera.release());
    }
}
