package app.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

/**
 * Security-based helper methods.
 */
public abstract class RsaSignatureUtils {

    /**
     * Position i of standardAlphabet maps to position i of scrambledAlphabet, so both must keep
     * the same length.
     */
    static String standardAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    static String scrambledAlphabet = "Q5A8ZWS0XEDC6RFVT9GBY4HNU3J2MI1KO7LP";

    /**
     * The id comes from 16 random bytes, the AES block size. Each byte is written as its signed
     * decimal value (-128..127), giving 16 to 48 digits before remapping; byte -5 adds "5" once
     * the minus is removed.
     */
    public static String generateRandomId() {
        StringBuilder bIV = new StringBuilder();
        try {
            // The cipher only supplies the block size; nothing is encrypted. If it can't be
            // created the id is empty.
            Cipher cipherNative = Cipher.getInstance("AES/GCM/NoPadding");
            SecureRandom random = new SecureRandom();
            byte[] iv = new byte[cipherNative.getBlockSize()];
            random.nextBytes(iv);
            IvParameterSpec parameterSpec = new IvParameterSpec(iv);
            byte[] bIv = parameterSpec.getIV();

            for (byte b : bIv) {
                bIV.append(Byte.valueOf(b).intValue());
            }

        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        // Remove os caracteres '-' da string gerada
        String cleanedId = bIV.toString().replaceAll("[-]", "");
        // Only digits reach remapCharacters here, so only the last ten entries of
        // scrambledAlphabet are ever used.
        return RsaSignatureUtils.remapCharacters(cleanedId);
    }

    /**
     * Generates a PublicKey instance from a string containing the
     * Base64-encoded public key.
     *
     * @param base64PublicKey string representation of a PublicKey
     * @return PublicKey instance chosen by the Base64 string
     * @throws java.io.IOException if the key specification is invalid
     */
    public static PublicKey decodePublicKey(String base64PublicKey) throws IOException {
        // Text that isn't valid Base64 makes Base64.decode throw IllegalArgumentException, which
        // this method doesn't catch.
        try {
            // Decode the Base64 string into bytes.
            byte[] decodedBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);

            String keyFactoryAlgorithm = "RSA";
            KeyFactory keyFactory = KeyFactory.getInstance(keyFactoryAlgorithm);

            // For X.509 encoded keys (most common format)
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedBytes);

            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            // Reported to the caller as an IOException.
            throw new IOException("Invalid key specification: " + e);
        }
    }

    /**
     * Converte cada caractere da string original para um caractere correspondente em um alfabeto embaralhado.
     * O método percorre cada caractere da string de entrada, encontra o índice correspondente no alfabeto padrão,
     * e usa esse índice para pegar o caractere correspondente no alfabeto embaralhado.
     * O resultado é construído em uma StringBuilder e retornado como uma nova string.
     *
     * @param inputString a string que será remapeada.
     * @return a string remapeada, onde cada caractere da string original é substituído pelo correspondente
     * no alfabeto embaralhado.
     */
    public static String remapCharacters(String inputString) {
        StringBuilder remappedStr = new StringBuilder();
        int size = inputString.length();

        for (int x = 0; x < size; x++) {

            String temp = String.valueOf(inputString.charAt(x));

            // indexOf gives -1 for any character outside standardAlphabet, lowercase letters
            // included, and charAt(-1) then throws StringIndexOutOfBoundsException.
            int charPosition = standardAlphabet.indexOf(temp);

            char remappedChar = scrambledAlphabet.charAt(charPosition);
            remappedStr.append(remappedChar);
        }

        return new String(remappedStr);
    }

    /**
     * Verifies that the data was signed with the given signature.
     *
     * @param publicKey  the public key used for verifying
     * @param signedData the signed string (signed, not encrypted)
     * @param signature  the Base64 signature for the data, signed with the private key
     * @return boolean on key validation.
     */

    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {

        byte[] signatureBytes;
        try {
            // Malformed Base64 in the signature counts as a failed check, not as an error.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }

        // getBytes() uses the default charset, UTF-8 on Android; the bytes must match exactly what
        // was signed.
        try {
            // Create a Signature object with the SHA1withRSA algorithm
            Signature sig = Signature.getInstance("SHA1withRSA");

            // Initialize the signature verification with the given public key
            sig.initVerify(publicKey);

            // Update the signature with the bytes of the signedData
            sig.update(signedData.getBytes());

            // Verify the signature and return the result
            return sig.verify(signatureBytes);
        } catch (NoSuchAlgorithmException e) {
            // Throw a RuntimeException if the algorithm is invalid (not SHA1withRSA in this case)
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            // Handle exceptions related to invalid keys or signature-related errors

            return false;
        }
    }

    /**
     * Verify the signature is correct and was signed with the private key
     * that we expect. Returns false if any argument is null or empty.
     *
     * @param base64PublicKey the base64-encoded public key to use for verifying.
     * @param signedData      the signed string to be verified.
     * @param signature       the signature for signedData.
     * @return True if the data was correctly signed, otherwise false.
     * @throws java.io.IOException if the publicKey cannot be instantiated from a key factory.
     */

    public static boolean verifyWithKey(String base64PublicKey, String signedData, String signature) throws IOException {
        // These checks run before the key is decoded, so empty data or an empty signature returns
        // false without touching the key.
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData)) {
            return false;
        }

        PublicKey key = RsaSignatureUtils.decodePublicKey(base64PublicKey);

        return RsaSignatureUtils.verifySignature(key, signedData, signature);
    }

}
