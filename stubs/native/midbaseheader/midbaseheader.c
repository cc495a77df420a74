/*
 * Stand-in for the midbaseheader native library that MIDBaseCrashHandler loads in its static
 * initializer. The Java side declares no native method of it, so loading it is all it does.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
