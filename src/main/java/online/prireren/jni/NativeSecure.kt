/*
 * Exposes three native functions on one object whose init loads the "secure" library on first
 * access, before any external call can run.
 */
package online.prireren.jni

import android.content.Context

object NativeSecure {

  init {
    System.loadLibrary("secure")
  }

  // 加密
  external fun encrypt(context: Context, uri: String, plaintext: ByteArray): ByteArray

  // 解密
  external fun decrypt(context: Context, ciphertext: ByteArray): ByteArray

  // 签名
  external fun sign(context: Context, message: ByteArray): ByteArray
}
