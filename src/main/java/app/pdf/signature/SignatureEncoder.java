/*
 * Wraps an algorithm identifier and key data into a SubjectPublicKeyInfo and returns its DER
 * encoding.
 */
package app.pdf.signature;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public class SignatureEncoder {

    /**
     * Both methods catch every exception and return null, so callers must check for null instead
     * of catching errors.
     */
    public static byte[] encodeDer(AlgorithmIdentifier signerInfo, ASN1Encodable spec) {
        try {
            return toDerBytes(new SubjectPublicKeyInfo(signerInfo, spec));
        } catch (Exception ignored) {
            return null;
        }
    }

    public static byte[] toDerBytes(SubjectPublicKeyInfo encoder) {
        try {
            return encoder.getEncoded("DER");
        } catch (Exception ignored) {
            return null;
        }
    }
}
