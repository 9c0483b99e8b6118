/*
 * install registers one provider under the "AndroidKeyStore" name, with a key store class and an
 * AES key generator class. Both work on the static KEYS map: Generator puts each key under the
 * alias read from its parameter spec, and Store answers lookups from that map. A key made once is
 * therefore found by every later read in the same JVM, across tests.
 */
package app.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test stand-in for Android's "AndroidKeyStore" JCA provider, which Robolectric does not have.
 * EncryptedSharedPreferences (behind SecureTokenStore) creates and reads its master keys through
 * that provider; here the keys are plain AES keys kept in memory, so the encryption itself runs
 * in the JVM's own ciphers. Call {@link #install()} before the first SecureTokenStore use.
 */
public final class FakeAndroidKeyStore {

    /**
     * Static and concurrent, so every Store and Generator instance the provider creates sees the
     * same keys; nothing here ever clears it.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private FakeAndroidKeyStore() {
    }

    public static synchronized void install() {
        // Returns early when the name is already registered, so calling install from each test
        // class keeps the first provider and its keys.
        if (Security.getProvider("AndroidKeyStore") != null) {
            return;
        }
        Provider provider = new Provider("AndroidKeyStore", "1.0", "AndroidKeyStore stand-in for tests") {
        };
        // The provider maps "Type.Algorithm" to a class name that the JCA instantiates
        // reflectively, so Store and Generator are public static classes with no-argument
        // constructors.
        provider.put("KeyStore.AndroidKeyStore", Store.class.getName());
        // Only AES key generation is offered by this provider.
        provider.put("KeyGenerator.AES", Generator.class.getName());
        Security.addProvider(provider);
    }

    /** The key store: aliases to the keys made by {@link Generator}. */
    public static class Store extends KeyStoreSpi {
        /**
         * The password is ignored; an unknown alias gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        /**
         * Entries hold secret keys only, so every certificate query answers null or false.
         */
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        /**
         * The creation date is always the moment of the call, not when the key was stored.
         */
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        /**
         * Only Key objects can be stored; raw bytes and certificate entries throw.
         */
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Store and load do nothing, so keys exist only in memory for the life of the JVM.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    /**
     * AES key generator: the alias comes from the KeyGenParameterSpec (read by reflection, as the
     * spec class belongs to the Robolectric sandbox) and the key is stored under it.
     */
    public static class Generator extends KeyGeneratorSpi {
        private final SecureRandom random = new SecureRandom();
        private String alias;
        /**
         * The key size defaults to 256 bits for generation without a spec.
         */
        private int keySize = 256;

        /**
         * Keeps the defaults; the alias stays null, so a key made after this init is not stored.
         */
        @Override
        protected void engineInit(SecureRandom secureRandom) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom secureRandom) {
            try {
                // Missing accessors or a failed call surface as IllegalArgumentException from
                // init.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                keySize = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        protected void engineInit(int size, SecureRandom secureRandom) {
            // Changes only the size; an alias set by an earlier spec init stays in place.
            keySize = size;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // The size is in bits: 256 gives 32 random bytes, 128 gives 16.
            byte[] bytes = new byte[keySize / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Keys made without an alias are returned but never reachable through Store.
            if (alias != null) {
                KEYS.put(alias, key);
            }
            return key;
        }
    }
}
