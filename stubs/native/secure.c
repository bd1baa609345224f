/*
 * Stand-in for the app's native library "secure" (online.prireren.jni.NativeSecure), which the
 * project does not have. It hides nothing: it only packs and unpacks what the stand-in server
 * (stubs/server.py) reads and writes.
 *   encrypt(ctx, uri, body) -> the UTF-8 URI, one '\n', then the body bytes
 *   decrypt(ctx, bytes)     -> the bytes as they are (the stand-in server answers in plain JSON)
 *   sign(ctx, message)      -> the 8 bytes (big-endian) of the 64-bit FNV-1a hash of message,
 *                              which the stand-in licence endpoint recomputes and compares
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jbyteArray JNICALL
Java_online_prireren_jni_NativeSecure_encrypt(JNIEnv *env, jobject self, jobject context,
                                              jstring uri, jbyteArray plaintext) {
    const char *u = (*env)->GetStringUTFChars(env, uri, NULL);
    jsize ulen = (jsize) strlen(u);
    jsize blen = (*env)->GetArrayLength(env, plaintext);
    jbyteArray out = (*env)->NewByteArray(env, ulen + 1 + blen);
    (*env)->SetByteArrayRegion(env, out, 0, ulen, (const jbyte *) u);
    jbyte nl = '\n';
    (*env)->SetByteArrayRegion(env, out, ulen, 1, &nl);
    jbyte *b = (*env)->GetByteArrayElements(env, plaintext, NULL);
    (*env)->SetByteArrayRegion(env, out, ulen + 1, blen, b);
    (*env)->ReleaseByteArrayElements(env, plaintext, b, JNI_ABORT);
    (*env)->ReleaseStringUTFChars(env, uri, u);
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_online_prireren_jni_NativeSecure_decrypt(JNIEnv *env, jobject self, jobject context,
                                              jbyteArray ciphertext) {
    jsize len = (*env)->GetArrayLength(env, ciphertext);
    jbyteArray out = (*env)->NewByteArray(env, len);
    jbyte *b = (*env)->GetByteArrayElements(env, ciphertext, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, len, b);
    (*env)->ReleaseByteArrayElements(env, ciphertext, b, JNI_ABORT);
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_online_prireren_jni_NativeSecure_sign(JNIEnv *env, jobject self, jobject context,
                                           jbyteArray message) {
    jsize len = (*env)->GetArrayLength(env, message);
    jbyte *b = (*env)->GetByteArrayElements(env, message, NULL);
    uint64_t h = 1469598103934665603ULL;
    for (jsize i = 0; i < len; i++) {
        h ^= (uint8_t) b[i];
        h *= 1099511628211ULL;
    }
    (*env)->ReleaseByteArrayElements(env, message, b, JNI_ABORT);
    jbyte sig[8];
    for (int i = 0; i < 8; i++) sig[i] = (jbyte) (h >> (56 - 8 * i));
    jbyteArray out = (*env)->NewByteArray(env, 8);
    (*env)->SetByteArrayRegion(env, out, 0, 8, sig);
    return out;
}
