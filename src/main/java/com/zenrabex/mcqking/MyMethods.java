package com.zenrabex.mcqking;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption shared by the screens that send ids, passwords and the app key to the server, and
 * the request queue that they all send through.
 */
public class MyMethods {

    // The encrypted app key sent as "key". Set from the start, so screens opened before sign-up
    // send it too; SignupActivity assigns it again.
    public static String MY_KEY;

    private static RequestQueue requestQueue;

    static {
        try {
            MY_KEY = encryptedData("YOUR_APP_KEY");
        } catch (Exception e) {
            Log.e("EncryptionError", "Encryption failed", e);
        }
    }

    /**
     * AES/ECB/PKCS5Padding with a fixed 16-byte key over the UTF-8 text, as unwrapped standard
     * Base64. The server decrypts exactly this form.
     */
    public static String encryptedData(String data) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec("McqKingAesKey16!".getBytes(StandardCharsets.US_ASCII), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * The app's one request queue. Each Volley queue starts its own dispatcher threads, so the
     * screens share this one instead of starting a queue per request.
     */
    public static synchronized RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
