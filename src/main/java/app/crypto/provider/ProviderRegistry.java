package app.crypto.provider;

import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.crypto.Digest;

import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA224Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.digests.SHAKEDigest;

/**
 * Builds a static map of the tags returned by getAlgorithmName() on one fresh instance from each factory.
 * Factories return a new object on every call.
 */
public final class ProviderRegistry
{
    /**
     * Raw HashMap keyed by getAlgorithmName(). If two providers return equal tags, the later put replaces the
     * earlier entry.
     */
    public static final Map providers = new HashMap<>();

    static{
        // The instances exist only to read getAlgorithmName(). Each value is a distinct empty anonymous object.
        providers.put(createHashProviderA().getAlgorithmName(), new Object() {});
        providers.put(createHashProviderB().getAlgorithmName(), new Object() {});
        providers.put(createHashProviderC().getAlgorithmName(), new Object() {});
        providers.put(createHashProviderD().getAlgorithmName(), new Object() {});
        providers.put(createHashProviderE().getAlgorithmName(), new Object() {});
        providers.put(createProviderJ().getAlgorithmName(), new Object() {});
        providers.put(createDigestProvider224().getAlgorithmName(),  new Object() {});
        providers.put(createDigestProvider256().getAlgorithmName(),  new Object() {});
        providers.put(createDigestProvider384().getAlgorithmName(),  new Object() {});
        providers.put(createDigestProvider512().getAlgorithmName(),  new Object() {});
        providers.put(createCipherProvider128().getAlgorithmName(),  new Object() {});
        providers.put(createCipherProvider256().getAlgorithmName(),  new Object() {});
    }

    public static Digest createHashProviderA() {
        return new MD5Digest();
    }

    public static Digest createHashProviderB() {
        return new SHA1Digest();
    }

    public static Digest createHashProviderC() {
        return new SHA224Digest();
    }

    public static Digest createHashProviderD() {return new SHA256Digest();}

    public static Digest createHashProviderE() {return new SHA384Digest();}

    public static Digest createDigestProvider224() {
        // Fully qualified: SHA3Digest is the one digest not imported above.
        return new org.bouncycastle.crypto.digests.SHA3Digest(224);
    }

    public static Digest createDigestProvider256() {
        return new org.bouncycastle.crypto.digests.SHA3Digest(256);
    }

    public static Digest createDigestProvider384() {
        return new org.bouncycastle.crypto.digests.SHA3Digest(384);
    }

    public static Digest createDigestProvider512() {
        return new org.bouncycastle.crypto.digests.SHA3Digest(512);
    }

    public static Digest createProviderJ() {
        return new SHA512Digest();
    }

    public static Digest createCipherProvider128() {
        return new SHAKEDigest(128);
    }
    public static Digest createCipherProvider256() {
        return new SHAKEDigest(256);
    }
}
