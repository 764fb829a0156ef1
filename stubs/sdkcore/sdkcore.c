/*
 * Stand-in for the maker's native library "sdkcore" (not available here).
 * It hands out the settings that the Java code asks for, read from a settings file
 * (ROGO_SDKCORE_SETTINGS, or stubs/sdkcore/sdkcore.properties under the working directory)
 * that points every party at the local stand-ins on this machine.
 * Keys: api.<code>, notification, url.product, url.staging, url.otp.request, url.otp.verify,
 * verify.sharing, verify.gateway, intent.action, partner, mqtt.path, mqtt.ca (a PEM file).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *setting(const char *key) {
    const char *file = getenv("ROGO_SDKCORE_SETTINGS");
    FILE *f = fopen(file ? file : "stubs/sdkcore/sdkcore.properties", "r");
    char line[4096], *found = NULL;
    size_t klen = strlen(key);
    if (!f) return NULL;
    while (!found && fgets(line, sizeof line, f)) {
        line[strcspn(line, "\r\n")] = 0;
        if (line[0] != '#' && strncmp(line, key, klen) == 0 && line[klen] == '=') found = strdup(line + klen + 1);
    }
    fclose(f);
    return found;
}

static jstring answer(JNIEnv *env, const char *key) {
    char *value = setting(key);
    jstring s = (*env)->NewStringUTF(env, value ? value : "");
    free(value);
    return s;
}

/* the CA file's PEM body without its BEGIN/END lines, each line ending in \n */
static jstring ca(JNIEnv *env) {
    char *file = setting("mqtt.ca"), line[1024], body[16384] = "";
    FILE *f = file ? fopen(file, "r") : NULL;
    free(file);
    if (f) {
        while (fgets(line, sizeof line, f))
            if (strncmp(line, "-----", 5) != 0 && strlen(body) + strlen(line) < sizeof body) strcat(body, line);
        fclose(f);
    }
    return (*env)->NewStringUTF(env, body);
}

JNIEXPORT jstring JNICALL Java_rogo_iot_module_rogocore_config_CloudUrl_pathApi(JNIEnv *env, jclass c, jint code) {
    char key[32];
    snprintf(key, sizeof key, "api.%d", (int) code);
    return answer(env, key);
}
JNIEXPORT jstring JNICALL Java_rogo_iot_module_rogocore_config_CloudUrl_pathNotification(JNIEnv *env, jclass c) { return answer(env, "notification"); }
JNIEXPORT jstring JNICALL Java_rogo_iot_module_rogocore_sdk_impl_SdkBaseImpl_getUrlProduct(JNIEnv *env, jclass c) { return answer(env, "url.product"); }
JNIEXPORT jstring JNICALL Java_rogo_iot_module_rogocore_sdk_impl_SdkBaseImpl_getUrlStaging(JNIEnv *env, jclass c) { return answer(env, "url.staging"); }
JNIEXPORT jstring JNICALL Java_rogo_iot_module_rogocore_sdk_impl_SdkBaseImpl_getUrlRequestOtpFpt(JNIEnv *env, jclass c) { return answer(env, "url.otp.request"); }
JNIEXPORT jstring JNICALL Java_rogo_iot_module_rogocore_sdk_impl_SdkBaseImpl_getUrlVerifyOtpFpt(JNIEnv *env, jclass c) { return answer(env, "url.otp.verify"); }
JNIEXPORT jstring JNICALL Java_rogo_iot_module_rogocore_sdk_impl_SdkBaseImpl_getShairingUserVerifyId(JNIEnv *env, jclass c) { return answer(env, "verify.sharing"); }
JNIEXPORT jstring JNICALL Java_rogo_iot_module_rogocore_sdk_impl_SdkBaseImpl_intentFilterAction(JNIEnv *env, jclass c) { return answer(env, "intent.action"); }
JNIEXPORT jstring JNICALL Java_rogo_iot_module_rogocore_sdk_impl_SdkBaseImpl_defaultPartner(JNIEnv *env, jclass c) { return answer(env, "partner"); }
JNIEXPORT jstring JNICALL Java_rogo_iot_module_rogocore_service_RogoServiceCore_mqttUrlPath(JNIEnv *env, jclass c) { return answer(env, "mqtt.path"); }
JNIEXPORT jstring JNICALL Java_rogo_iot_module_rogocore_service_RogoServiceCore_mqttCa(JNIEnv *env, jclass c) { return ca(env); }
JNIEXPORT jstring JNICALL Java_rogo_iot_module_rogocore_sdk_impl_ConfigGatewayHandlerImpl_getVerifyIdConfigGateway(JNIEnv *env, jclass c) { return answer(env, "verify.gateway"); }
