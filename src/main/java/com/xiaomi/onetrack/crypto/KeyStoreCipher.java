/*
 * Encrypts and decrypts strings with an asymmetric key pair kept in a key store, creating the pair
 * on first use. encrypt and decrypt each obtain a cipher and a key store by names decoded at call
 * time, load the store and call ensureKeyPair. encrypt then uses the certificate's public key and
 * decrypt uses the private key, and ciphertext travels as Base64 text. ensureKeyPair chooses a
 * generation path by SDK level and swallows any Throwable, so a failed generation only shows up
 * later, when the certificate or key is looked up. Both public methods are static synchronized, so
 * they never run at the same time.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import app.config.remote.client.log.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class KeyStoreCipher {
    /**
     * Computed once when the class loads, and set to "" if building the string throws.
     */
    public static final String EMBEDDED_TEXT = decodeEmbeddedText();

    private static final String PRIMARY_TEXT = StringDecoder2.decode(new byte[]{}, 73);

    private static final String SECONDARY_TEXT = StringDecoder2.decode(new byte[]{}, 6);

    private static final String TERTIARY_TEXT = StringDecoder2.decode(new byte[]{}, 246);

    private static final String QUATERNARY_TEXT = StringDecoder.decode(new byte[]{}, 108);

    /**
     * Returns null when no certificate exists under the alias, for example on SDK levels below 18,
     * where no key is created. Other failures propagate to the caller, and str must not be null
     * because getBytes is called on it.
     */
    public static synchronized String encrypt(Context context, String str) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 41));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder2.decode(new byte[]{}, 142));
        // A KeyStore must be loaded before it can be queried. Passing null loads it without an
        // input stream.
        keyStore.load(null);
        // Runs before the certificate lookup so that the very first call already finds a key.
        ensureKeyPair(context, keyStore);
        Certificate certificate = keyStore.getCertificate(StringDecoder2.decode(new byte[]{}, 254));
        if (certificate != null) {
            cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            // Base64.DEFAULT can insert line breaks. decrypt decodes with the same flag, so it
            // accepts this output as is.
            return Base64.encodeToString(cipher.doFinal(str.getBytes(StringDecoder.decode(new byte[]{}, 100))), Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Expects Base64 text in the form encrypt produces, and reads the private key under a
     * separately decoded alias with no password.
     */
    public static synchronized String decrypt(Context context, String str) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 117));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 172));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) keyStore.getKey(StringDecoder.decode(new byte[]{}, 139), null));
        byte[] decrypted = cipher.doFinal(Base64.decode(str, Base64.DEFAULT));
        return new String(decrypted, StringDecoder.decode(new byte[]{}, 68));
    }

    /**
     * The charset name is decoded here; if it is rejected, the exception is logged and "" is
     * returned instead of failing class initialization.
     */
    private static String decodeEmbeddedText() {
        try {
            return new String(new byte[]{}, StringDecoder.decode(new byte[]{}, 149));
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 85), e.getMessage());
            return "";
        }
    }

    // Creates the key pair on first use; below API 23 the legacy spec is used, otherwise it is built by reflection.
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        // Catching Throwable keeps errors such as LinkageError from the reflective path from
        // reaching encrypt or decrypt; they are only logged.
        try {
            if (!keyStore.containsAlias(StringDecoder.decode(new byte[]{}, 93))) {
                // Below API 18 no pair is generated at all.
                if (Build.VERSION.SDK_INT < 18) {
                    return;
                }
                if (Build.VERSION.SDK_INT < 23) {
                    generateLegacyKeyPair(context);
                } else {
                    generateKeyPairByReflection();
                }
            }
        } catch (Throwable th) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 11), th);
        }
    }

    @TargetApi(18)
    private static void generateLegacyKeyPair(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // The certificate is valid from now until one year later, because calendar2 starts at the
        // same moment and gets one year added.
        Calendar calendar = new GregorianCalendar();
        Calendar calendar2 = new GregorianCalendar();
        calendar2.add(Calendar.YEAR, 1);
        // The builder receives an alias, an X.500 subject, a constant serial number and the
        // one-year validity window.
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecoder.decode(new byte[]{}, 197)).setSubject(new X500Principal(StringDecoder2.decode(new byte[]{}, 21))).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(calendar.getTime()).setEndDate(calendar2.getTime()).build();
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(StringDecoder2.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 155));
        keyPairGenerator.initialize(spec);
        // The returned pair is not kept here. Later calls find the key only through the key store
        // alias.
        keyPairGenerator.generateKeyPair();
    }

    // Builds the key generation spec through reflection and generates a key pair with it.
    private static void generateKeyPairByReflection() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class<?> specBuilderClass = Class.forName(StringDecoder2.decode(new byte[]{}, 247));
        if (specBuilderClass != null) {
            // Looks up the public constructor that takes a String and a primitive int.
            Constructor<?> constructor = specBuilderClass.getConstructor(String.class, Integer.TYPE);
            Class<?> constantsClass = Class.forName(StringDecoder.decode(new byte[]{}, 73));
            int firstFlag = constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 188)).getInt(null);
            int secondFlag = constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 147)).getInt(null);
            // Two int constants read from static fields are OR-ed into one mask so that both bits
            // are set; values 1 and 2, for example, would give 3.
            Object specBuilder = constructor.newInstance(StringDecoder2.decode(new byte[]{}, 249), Integer.valueOf(secondFlag | firstFlag));
            // The String[] is wrapped in an Object[] so that reflection passes it as one argument
            // instead of spreading its elements. It holds two constants read from static fields.
            specBuilderClass.getMethod(StringDecoder.decode(new byte[]{}, 69), String[].class).invoke(specBuilder, new Object[]{ new String[]{ (String) constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 95)).get(null), (String) constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 78)).get(null) } });
            // Same wrapping as above, this time with a single constant read from a static field.
            specBuilderClass.getMethod(StringDecoder2.decode(new byte[]{}, 57), String[].class).invoke(specBuilder, new Object[]{ new String[]{ (String) constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 20)).get(null) } });
            // Calls the no-argument method to produce the spec object that initialize receives
            // below.
            Object spec = specBuilderClass.getMethod(StringDecoder.decode(new byte[]{}, 75)).invoke(specBuilder);
            Class<?> generatorClass = Class.forName(StringDecoder.decode(new byte[]{}, 146));
            if (generatorClass != null) {
                // A static factory is invoked with a null receiver and two decoded String
                // arguments, and returns the generator.
                KeyPairGenerator keyPairGenerator = (KeyPairGenerator) generatorClass.getMethod(StringDecoder2.decode(new byte[]{}, 183), String.class, String.class).invoke(null, StringDecoder2.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 190));
                // The spec is passed as an AlgorithmParameterSpec, so it must be an instance of
                // that type or the invocation fails.
                generatorClass.getMethod(StringDecoder.decode(new byte[]{}, 165), AlgorithmParameterSpec.class).invoke(keyPairGenerator, spec);
                keyPairGenerator.generateKeyPair();
            }
        }
    }
}
