/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using one static key and
 * IV and carrying the ciphertext as Base64 text. decrypt reverses the steps of encrypt one by one.
 * Both methods print the stack trace and return null on any failure.
 */
package com.galmeren.jypublictoolslib.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @ClassName: AesEncryptionUtil
 */
public class AesEncryptionUtil {

    //密码(key)
    private static String pwd = "YOUR_AES_KEY_16B";
    //向量(iv)
    private static String iv = "YOUR_AES_IV_16BY" ;

    private static final String AES = "AES";
    private static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";



    /**
     * @desc 加密

     */

    public static String encrypt(String content) {

        try {

            // A null content throws here and is caught, so the result is null.
            byte[] encryptedBytes = content.getBytes("UTF-8");

            // The key and IV are rebuilt from the static strings on every call. AES needs a
            // 16-byte IV and a key of 16, 24 or 32 bytes; otherwise init throws and null is
            // returned.
            SecretKeySpec secretKeySpec = new SecretKeySpec(pwd.getBytes(), AES);

            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);// "算法/模式/补码方式"

            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE,secretKeySpec,ivParameterSpec);    // CBC 模式,需要一个向量 iv，可增加加密算法的强度

            encryptedBytes = cipher.doFinal(encryptedBytes);// 加密

            // Base64.DEFAULT inserts line breaks into long output, and decrypt decodes with the
            // same flag.
            encryptedBytes = Base64.encode(encryptedBytes, Base64.DEFAULT);// base64 编码

            return new String(encryptedBytes);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;

    }



    /**

     * @desc 解密

     */

    public static String decrypt(String encrypt) {

        //解密后的
        byte[] encryptedBytes = null ;

        try {
            encryptedBytes = Base64.decode(encrypt, Base64.DEFAULT); //base64 解密
            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);// "算法/模式/补码方式"
            SecretKeySpec secretKeySpec = new SecretKeySpec(pwd.getBytes(), AES);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE,secretKeySpec,ivParameterSpec);    // CBC 模式,需要一个向量 iv，可增加加密算法的强度
            encryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(encryptedBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null ;
    }

}
