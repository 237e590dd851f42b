/*
 * Offers SHA-256 hashing of text, password-based encryption and decryption of byte arrays, and
 * decoding of digit-encoded strings. Cripta and DeCripta derive the key from the password in the
 * same way, with the same salt and iteration count, so bytes encrypted by one are recovered by the
 * other when given the identical password. Text is converted to bytes through TextEncoding before
 * it is hashed or encrypted.
 */
package zenratra.com.stoppa.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class CryptoHelper {

	public static byte[] GetHash(String testo) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-256"); 
		return md.digest(TextEncoding.GetBytes(testo));
	}
	
	public static byte[] Cripta(String psw, String testo) throws Exception {
		return Cripta(psw, TextEncoding.GetBytes(testo));
	}

    public static byte[] Cripta(String psw, byte[] dati) throws Exception {
        try {
            PBEKeySpec keySpec = new PBEKeySpec(psw.toCharArray());
            SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
            Cipher cry = Cipher.getInstance(key.getAlgorithm());
            // The salt and iteration count must match those in DeCripta, or decryption fails or
            // returns wrong bytes.
            PBEParameterSpec paramSpec = new PBEParameterSpec("zsaltz42".getBytes(), 17);
            cry.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            return cry.doFinal(dati);
        }
        catch (Exception E) {
            throw E;
        }
    }

	public static byte[] DeCripta(String psw, byte[] testo) throws Exception {
        try {
            PBEKeySpec keySpec = new PBEKeySpec(psw.toCharArray());
            SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
            Cipher cry = Cipher.getInstance(key.getAlgorithm());
            PBEParameterSpec paramSpec = new PBEParameterSpec("zsaltz42".getBytes(), 17);
            cry.init(Cipher.DECRYPT_MODE, key, paramSpec);
            return cry.doFinal(testo);
        }
        catch (Exception E) {
            throw E;
        }
	}

	/**
	 * Decodes in two passes: every three decimal digits become one character code, then the
	 * character at 1-based position x is XORed with (17 * x) % 255, so position 1 uses 17 and
	 * position 2 uses 34. The input length must be a multiple of three and all digits, or
	 * substring or parseInt throws.
	 */
	public static String DeCriptaZenratra(String codice) {
		String testo = codice;
		String ris = "";
		int c;
		int lx = testo.length();
		for (int x = 0; x < lx; x += 3) {
			c = Integer.parseInt(testo.substring(x, x + 3));
			ris += (char) c;
		}
		testo = ris;
		ris = "";
		lx = testo.length();
		for (int x = 1; x <= lx; x++) {
			c = ((int)testo.charAt(x-1)) ^ ((x * 16) + x) % 255;
			ris += (char)c;
		}

		return ris;
	}
}
