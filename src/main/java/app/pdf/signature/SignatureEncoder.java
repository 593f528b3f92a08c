package app.pdf.signature;

import mp.DerEncoder;
import mp.SignerInfo;

import qo.SignatureSpec;

public class SignatureEncoder {

    /**
     * Any exception while building or encoding gives null, so callers must test the result for
     * null.
     */
    public static byte[] encodeDer(SignerInfo signerInfo, SignatureSpec spec) {
        try {
            return toDerBytes(new DerEncoder(signerInfo, spec));
        } catch (Exception ignored) {
            return null;
        }
    }

    public static byte[] toDerBytes(DerEncoder encoder) {
        try {
            return encoder.g("DER");
        } catch (Exception ignored) {
            return null;
        }
    }
}
