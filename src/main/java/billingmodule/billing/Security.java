package billingmodule.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature: a Base64 SHA1withRSA signature of the purchase JSON under the
 * app's Base64 X.509 RSA public key.
 */
public class Security {
	private static final String KEY_FACTORY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

	private Security() {
	}

	/**
	 * True only when signature is a valid signature of signedData under the key. Empty arguments
	 * and a signature that doesn't decode or doesn't match give false.
	 *
	 * @throws IOException if the key doesn't decode or isn't an RSA public key
	 */
	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
			throws IOException {
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData)
				|| TextUtils.isEmpty(signature)) {
			return false;
		}
		PublicKey key = generatePublicKey(base64PublicKey);
		return verify(key, signedData, signature);
	}

	/**
	 * @throws IOException if the encoded key doesn't decode or isn't an X.509 RSA public key
	 */
	private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
		try {
			byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			// Every Java and Android runtime has RSA.
			throw new IllegalStateException(e);
		} catch (IllegalArgumentException e) {
			throw new IOException("Public key is not Base64", e);
		} catch (InvalidKeySpecException e) {
			throw new IOException("Invalid public key", e);
		}
	}

	/**
	 * True only when signature (Base64) is a valid signature of signedData under publicKey.
	 */
	private static boolean verify(PublicKey publicKey, String signedData, String signature) {
		byte[] signatureBytes;
		try {
			signatureBytes = Base64.decode(signature, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return false;
		}
		try {
			Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
			verifier.initVerify(publicKey);
			verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
			return verifier.verify(signatureBytes);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (InvalidKeyException | SignatureException e) {
			return false;
		}
	}
}
