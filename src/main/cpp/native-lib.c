/*
 * native-lib: the four values SplashActivity asks for. Each one is a setting read from an
 * environment variable (see README); an unset setting gives an empty string.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value != NULL ? value : "");
}

JNIEXPORT jstring JNICALL
Java_com_obbetra_Activity_SplashActivity_HostUrlFromJNI(JNIEnv *env, jobject thiz) {
    return setting(env, "OBBETRA_HOST_URL");
}

JNIEXPORT jstring JNICALL
Java_com_obbetra_Activity_SplashActivity_BackgroundRemoverUrlFromJNI(JNIEnv *env, jobject thiz) {
    return setting(env, "OBBETRA_BACKGROUND_REMOVER_URL");
}

JNIEXPORT jstring JNICALL
Java_com_obbetra_Activity_SplashActivity_PixaBayBaseUrlFromJNI(JNIEnv *env, jobject thiz) {
    return setting(env, "OBBETRA_PIXABAY_BASE_URL");
}

JNIEXPORT jstring JNICALL
Java_com_obbetra_Activity_SplashActivity_PixaBayImageSearchUrlFromJNI(JNIEnv *env, jobject thiz) {
    return setting(env, "OBBETRA_PIXABAY_SEARCH_URL");
}
