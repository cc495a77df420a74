package com.velnedor.sdk.base.ndklibrary;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's request protocol: DES bodies, the nonce and signature headers and the apk digests.
 * Bodies are DES/CBC/PKCS5Padding with the key's 8 bytes as key and IV, sent as Base64 text (no
 * '|', so excode pieces can be joined with it). The default key and the signing secret are read by
 * jniInit from the asset midbase_protocol.cfg (desKey, signKey); before that the body methods throw.
 */
public class MIDBaseJniLIbrary {
    private static final String PROTOCOL_CFG = "midbase_protocol.cfg";

    private static volatile String desKey;
    private static volatile String signKey;

    /** Loads desKey and signKey from assets/midbase_protocol.cfg; a missing file leaves them unset. */
    public static void jniInit(AssetManager assets) {
        try (InputStream in = assets.open(PROTOCOL_CFG)) {
            Properties p = new Properties();
            p.load(in);
            desKey = p.getProperty("desKey");
            signKey = p.getProperty("signKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String dataE(String plain) throws Exception {
        return des(Cipher.ENCRYPT_MODE, plain, defaultKey());
    }

    public static String dataD(String cipher) throws Exception {
        return des(Cipher.DECRYPT_MODE, cipher, defaultKey());
    }

    public static String dataEDefKey(String plain) throws Exception {
        return dataE(plain);
    }

    public static String dataEKey(String plain, String key) throws Exception {
        return des(Cipher.ENCRYPT_MODE, plain, key);
    }

    public static String dataDkey(String cipher, String key) throws Exception {
        return des(Cipher.DECRYPT_MODE, cipher, key);
    }

    /** Header requestNonce: MD5 hex of "sdkVer|timestamp|uuid", new for every request. */
    public static String getNonce(String sdkVer, String timestamp, String uuid) {
        return md5Hex((sdkVer + "|" + timestamp + "|" + uuid).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Header requestSignature: "timestamp.now.hmac", hmac being the HMAC-SHA256 hex of
     * "timestamp.now" under signKey, so the server can check it without other headers; "" when
     * no signKey can be loaded.
     */
    public static String getReqSign(AssetManager assets, String timestamp, long now) {
        try {
            if (signKey == null) {
                jniInit(assets);
            }
            String signed = timestamp + "." + now;
            return signed + "." + hmacHex(signKey, signed);
        } catch (Exception e) {
            return "";
        }
    }

    /** MD5 hex of the app's first signing certificate, "" when the package has none. */
    public static String getapkinfo(Context context) {
        try {
            Signature[] signs = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signs == null || signs.length == 0) {
                return "";
            }
            return md5Hex(signs[0].toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

    /** MD5 hex of the installed apk file, "" when it cannot be read. */
    public static String geta(Context context) {
        try (InputStream in = new FileInputStream(context.getApplicationInfo().sourceDir)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String defaultKey() {
        if (desKey == null) {
            throw new IllegalStateException("jniInit has not loaded " + PROTOCOL_CFG);
        }
        return desKey;
    }

    private static String des(int mode, String text, String key) throws Exception {
        byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    private static String hmacHex(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String md5Hex(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
