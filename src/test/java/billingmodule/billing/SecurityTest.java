/*
 * Checks Security.verifyPurchase against a key pair made once for the class: it returns true for
 * the exact signed purchase, false for changed data or an empty key or signature, and throws
 * IOException when the key text cannot be turned into a public key.
 */
package billingmodule.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The purchase signature check, with a key pair and a signature made here.
 */
public class SecurityTest {
	private static final String PURCHASE = "{\"productId\":\"coins_30\",\"purchaseToken\":\"token-1\"}";

	private static String publicKey;
	private static String signature;

	/**
	 * The public key is Base64 of its X.509 encoding and the signature is Base64 of a SHA1withRSA
	 * signature over the purchase's UTF-8 bytes, the form verifyPurchase is given.
	 */
	@BeforeClass
	public static void signPurchase() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(pair.getPrivate());
		signer.update(PURCHASE.getBytes(StandardCharsets.UTF_8));
		signature = Base64.getEncoder().encodeToString(signer.sign());
		publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
	}

	@Test
	public void acceptsTheSignedPurchase() throws IOException {
		assertTrue(Security.verifyPurchase(publicKey, PURCHASE, signature));
	}

	@Test
	public void refusesAChangedPurchase() throws IOException {
		// A different product id changes the signed bytes, so the same signature no longer
		// matches.
		String changed = PURCHASE.replace("coins_30", "coins_2170");
		assertFalse(Security.verifyPurchase(publicKey, changed, signature));
	}

	@Test
	public void refusesEmptyArguments() throws IOException {
		assertFalse(Security.verifyPurchase(publicKey, PURCHASE, ""));
		// Empty input gives false rather than an exception.
		assertFalse(Security.verifyPurchase("", PURCHASE, signature));
	}

	@Test(expected = IOException.class)
	public void aKeyThatDoesNotDecodeThrows() throws IOException {
		Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", PURCHASE, signature);
	}

	@Test(expected = IOException.class)
	public void base64ThatIsNoKeyThrows() throws IOException {
		// Valid Base64 whose bytes are no key encoding also throws, so IOException marks a bad key
		// rather than a bad signature.
		String notAKey = Base64.getEncoder().encodeToString("not a key".getBytes(StandardCharsets.UTF_8));
		Security.verifyPurchase(notAKey, PURCHASE, signature);
	}
}
