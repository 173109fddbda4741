/*
 * Robolectric tests of the ARJni lifecycle, with the test class registered as the callback so that
 * latches can observe IMU and status events. Each test gets its own ARJni, and the @After step
 * requires release to return 0 in whatever state the test leaves it.
 */
package com.talmevan.huaweiarsample;

import static com.talmevan.huaweiarsample.ARJni.*;
import static org.junit.Assert.*;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ARJniTest implements MyCallBack {

    private final ARJni camera = new ARJni();
    /**
     * The preview test needs three IMU samples and one matching status report.
     */
    private final CountDownLatch samples = new CountDownLatch(3), status = new CountDownLatch(1);

    public void imuDataNotify(long timeStamp, float[] imuData) {
        samples.countDown();
    }

    public void statusNofity(int usbType, int fpsRgb, int fpsIr, float cpuTemp, float sensorTemp) {
        if (fpsRgb == 30 && fpsIr == 0) status.countDown();
    }

    @After
    public void bringDown() {
        assertEquals(0, camera.release());
    }

    @Test
    public void goesUpOnlyForAProbedDevice() {
        camera.init();
        // Before probeResult supplies a device, open fails with -1.
        assertEquals(-1, camera.open());
        camera.probeResult(5);
        assertEquals(0, camera.open());
        assertEquals("5", camera.getInfo()[1]);
        camera.update(true);
        camera.getCalibration();
        camera.putCalibration();
        assertEquals(0, camera.close());
    }

    @Test
    public void previewFeedsTheHandlerAndAllowsCapture() throws Exception {
        camera.setMyCallBack(this);
        camera.probeResult(5);
        camera.init();
        camera.open();
        // Capture and recording return -1 until streaming has started.
        assertEquals(-1, camera.capture());
        assertEquals(-1, camera.recordStart());
        camera.setPreviewDisplay(new Surface(new SurfaceTexture(0)), null);
        assertEquals(0, camera.start());
        // Each latch gets its own five seconds, and && skips the status wait if the samples never
        // arrive.
        assertTrue(samples.await(5, TimeUnit.SECONDS) && status.await(5, TimeUnit.SECONDS));
        assertEquals(0, camera.capture());
        assertEquals(0, camera.recordStart());
        assertEquals(0, camera.recordStop());
    }

    @Test
    public void parametersAreKeptPerStream() {
        // The IMU write goes to another stream, so it must not overwrite the RGB value read back
        // below.
        camera.setParameter(CTRL_TYPE_RGB, CTRL_VALUE_AE, 1);
        camera.setParameter(CTRL_TYPE_IMU, CTRL_VALUE_IMU_FPS, 200);
        assertEquals(1, camera.getParameter(CTRL_TYPE_RGB, CTRL_VALUE_AE));
    }
}
