package app.crypto.provider;

import java.util.HashMap;
import java.util.Map;

import sp.i_2;

import up.d_2;
import up.e_2;
import up.f_2;
import up.g_2;
import up.h_2;
import up.j_2;
import up.k_2;

/**
 * Builds a static map of the tags returned by a() on one fresh instance from each factory.
 * Factories return a new object on every call.
 */
public final class ProviderRegistry
{
    /**
     * Raw HashMap keyed by a(). If two providers return equal tags, the later put replaces the
     * earlier entry.
     */
    public static final Map providers = new HashMap<>();

    static{
        // The instances exist only to read a(). Each value is a distinct empty anonymous object.
        providers.put(createHashProviderA().a(), new Object() {});
        providers.put(createHashProviderB().a(), new Object() {});
        providers.put(createHashProviderC().a(), new Object() {});
        providers.put(createHashProviderD().a(), new Object() {});
        providers.put(createHashProviderE().a(), new Object() {});
        providers.put(createProviderJ().a(), new Object() {});
        providers.put(createDigestProvider224().a(),  new Object() {});
        providers.put(createDigestProvider256().a(),  new Object() {});
        providers.put(createDigestProvider384().a(),  new Object() {});
        providers.put(createDigestProvider512().a(),  new Object() {});
        providers.put(createCipherProvider128().a(),  new Object() {});
        providers.put(createCipherProvider256().a(),  new Object() {});
    }

    public static i_2 createHashProviderA() {
        return new d_2();
    }

    public static i_2 createHashProviderB() {
        return new e_2();
    }

    public static i_2 createHashProviderC() {
        return new f_2();
    }

    public static i_2 createHashProviderD() {return new g_2();}

    public static i_2 createHashProviderE() {return new h_2();}

    public static i_2 createDigestProvider224() {
        // Fully qualified because the simple name i_2 already refers to the imported return type
        // sp.i_2.
        return new up.i_2(224);
    }

    public static i_2 createDigestProvider256() {
        return new up.i_2(256);
    }

    public static i_2 createDigestProvider384() {
        return new up.i_2(384);
    }

    public static i_2 createDigestProvider512() {
        return new up.i_2(512);
    }

    public static i_2 createProviderJ() {
        return new j_2();
    }

    public static i_2 createCipherProvider128() {
        return new k_2(128);
    }
    public static i_2 createCipherProvider256() {
        return new k_2(256);
    }
}
