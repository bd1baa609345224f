package online.prireren.utils

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * @param encrypted base64 字符串
 * @param key 密钥
 * @param iv 初始化向量
 */
fun decryptAes(encrypted: String, key: ByteArray, iv: ByteArray): ByteArray {
    // 创建 Cipher 实例
    val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")

    // 创建密钥和初始化向量
    val keySpec = SecretKeySpec(key, "AES")
    val ivSpec = IvParameterSpec(iv)

    // 初始化 Cipher 实例进行解密
    cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)

    // 解密 Base64 编码的加密数据
    val encryptedBytes = Base64.getDecoder().decode(encrypted)
    // doFinal strips the padding, so the result is shorter than the decoded input; a wrong key or
    // IV usually throws here.
    val decryptedBytes = cipher.doFinal(encryptedBytes)

    return decryptedBytes
}
