/*
 * Triple-DES text encryption: the mode-taking constructor builds a key from the fixed key string
 * and picks a cipher, then encrypt2 turns text into Base64 ciphertext and decrypt2 reverses it,
 * each call reinitialising the shared cipher with the fixed IV. getInstance hands out one lazily
 * built CBC instance, and all instances share the static buffer holding the latest result.
 */
package com.zenleren.qinglv;

import android.util.Log;

import com.zenleren.qinglv.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class HYDES {
    private String vi="";
    private String userKey = "";
    private static HYDES app;
    private Cipher cipher;
    private SecretKey secretKey;
    private static byte [] encryptData;
    public static final String CIPHER_ALGORITHM_ECB = "DESede/ECB/PKCS7Padding";
    public static final String CIPHER_ALGORITHM_CBC = "DESede/CBC/PKCS5Padding";// 默认的加密算法
    public static final String KEY_ALGORITHM = "DESede";
    public HYDES() {
        vi="IV_VALUE";
        userKey="KEY_PLACEHOLDER_24_BYTES";
    }
    private KeyGenerator keyGen;
    /**
     * Any mode other than ECB or CBC leaves cipher null; if key or cipher setup throws, the error
     * is only logged and the fields stay null.
     */
    public HYDES(String mode) {
        vi="IV_VALUE";
        userKey="KEY_PLACEHOLDER_24_BYTES";
        try {
            secretKey=keyGenerator(userKey);
            if ("ECB".equals(mode)){
                cipher = Cipher.getInstance(CIPHER_ALGORITHM_ECB);
            }else if ("CBC".equals(mode)){
                cipher = Cipher.getInstance(CIPHER_ALGORITHM_CBC);
            }
        }catch (Exception e) {
            e.printStackTrace();
            Log.e("异常", "初始化DES发生异常");
        }
    }
    /**
     * Synchronized so concurrent first calls still create only one CBC instance.
     */
    public synchronized static HYDES getInstance(){
        if (app==null){
            app=new HYDES("CBC");
        }
        return app;
    }
    /**
     * 根据字符串生成密钥key
     */
    private static SecretKey keyGenerator(String keyStr) throws Exception {
        // DESedeKeySpec reads the first 24 bytes of the platform-default encoding of the string
        // and throws if there are fewer.
        byte[] DESkey = keyStr.getBytes();
        DESedeKeySpec desKey = new DESedeKeySpec(DESkey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
        SecretKey securekey = keyFactory.generateSecret(desKey);
        return securekey;
    }


    /**
     * DESede加密 CBC模式
     */
    public String encrypt2(String text) throws Exception {
        // Re-initialising on every call restarts the CBC chain, so equal plaintexts under this key
        // and IV give equal ciphertexts.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(getIV()));
        encryptData = cipher.doFinal(text.getBytes());
        //转换成Base64编码
        return Base64.encode(encryptData);
    }

    /**
     * DESede解密 CBC模式
     */
    public byte[] decrypt2(byte[] encrypt) throws Exception {
        byte[] base64_str = Base64.decode(new String(encrypt));
        cipher.init(Cipher.DECRYPT_MODE, secretKey,new IvParameterSpec(getIV()));
        encryptData = cipher.doFinal(base64_str);
        return encryptData;
    }
    byte[] getIV() { return vi.getBytes(); }
    public static void main(String[] args) throws Exception {
        HYDES des =new HYDES("CBC");
        String result =des.encrypt2("123456");

        System.out.println("加密后："+result);

        System.out.println("解密后："+new String(des.decrypt2(result.getBytes())));
    }
}
