/* Stand-in for the camera's native library and the USB camera itself, which these machines lack. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <time.h>
#include <unistd.h>

#define J(type, name, ...) JNIEXPORT type JNICALL \
    Java_com_talmevan_huaweiarsample_ARJni_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)
#define E(call, ...) (*env)->call(env, ##__VA_ARGS__)
#define IN_ORDER(ok, action) if (ok) { action; return 0; } return -1
#define STEP(name, ok, action) J(jint, name) { IN_ORDER(ok, action); }
#define KNOWN ((unsigned)stream < 3 && (unsigned)mode < 5)

static struct camera { int fd, opened, rgb, ir, recording, param[3][5]; } cam = { -1 };
static volatile int previewing;
static pthread_t thread;
static JavaVM *vm;
static jclass arjni;

static void *stream(void *unused) {
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **)&env, NULL);
    jmethodID imu = E(GetStaticMethodID, arjni, "imuCallback", "(J[F)V");
    jmethodID status = E(GetStaticMethodID, arjni, "statusCallback", "(IIIFF)V");
    jfloatArray sample = E(NewFloatArray, 6);
    E(SetFloatArrayRegion, sample, 2, 1, (float[]){ 9.81f }); /* at rest */
    struct timespec t;
    for (int n = 0; previewing; n++) {
        int fps = cam.param[1][0] > 0 ? cam.param[1][0] : 100; /* IMU FPS */
        if (n % fps == 0) E(CallStaticVoidMethod, arjni, status, 3, cam.rgb * 30, cam.ir * 30, 45.0, 38.0);
        E(ExceptionClear);
        clock_gettime(CLOCK_MONOTONIC, &t);
        E(CallStaticVoidMethod, arjni, imu, t.tv_sec * 1000000000LL + t.tv_nsec, sample);
        E(ExceptionClear);
        usleep(1000000 / fps);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void end_preview(void) {
    if (previewing) previewing = 0, pthread_join(thread, NULL);
    cam.recording = 0;
}

J(jint, nativeCameraProbingResult, jint fd) { IN_ORDER(fd >= 0, cam.fd = fd); }
STEP(nativeCameraInit, 1, E(GetJavaVM, &vm); arjni = arjni ? arjni : E(NewGlobalRef, cls))
STEP(nativeCameraDeInit, 1, end_preview(); cam = (struct camera){ -1 }; vm = NULL)
STEP(nativeCameraOpen, vm && cam.fd >= 0, cam.opened = 1)
STEP(nativeCameraClose, cam.opened, end_preview(); cam.opened = 0)
J(jobjectArray, nativeCameraGetInfo) {
    char fd[12];
    sprintf(fd, "%d", cam.fd);
    jstring name = E(NewStringUTF, "stand-in camera"), number = E(NewStringUTF, fd);
    jobjectArray info = E(NewObjectArray, 2, (*env)->GetObjectClass(env, name), name);
    E(SetObjectArrayElement, info, 1, number);
    return info;
}
J(jint, nativeSetPreviewDisplay, jobject rgb, jobject ir) { IN_ORDER(1, cam.rgb = rgb != NULL; cam.ir = ir != NULL); }
STEP(nativeCameraStartPreview, cam.opened && !previewing, previewing = 1; pthread_create(&thread, NULL, stream, NULL))
STEP(nativeCameraStopPreview, previewing, end_preview())
STEP(nativeCameraCapture, previewing, )
STEP(nativeCameraRecordStart, previewing && !cam.recording, cam.recording = 1)
STEP(nativeCameraRecordStop, cam.recording, cam.recording = 0)
J(jint, nativeCameraSetParam, jint stream, jint mode, jint value) { IN_ORDER(KNOWN, cam.param[stream][mode] = value); }
J(jint, nativeCameraGetParam, jint stream, jint mode) { return KNOWN ? cam.param[stream][mode] : -1; }
J(jint, nativeCameraFirmwareUpdate, jboolean mode) { IN_ORDER(cam.opened, ); }
STEP(nativeCameraCalibrationGet, cam.opened, )
STEP(nativeCameraCalibrationPut, cam.opened, )
