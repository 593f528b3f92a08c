/*
 * Rebuilds QRContent results from an Intent. g reads the "quickie-bytes" and "quickie-value"
 * extras, then h picks a parcel class by the "quickie-type" extra. h loads the
 * "quickie-parcelable" extra through t2.b_2.a and converts it, using b, c, d, e and f for the
 * nested parts. Its type codes and parcel classes mirror the cases of zj.a_2.c. Whenever no typed
 * content results, g falls back to QRContent.e_2, which carries only the raw bytes and value. a
 * pulls an Exception from the "quickie-exception" extra.
 */
package zj;

import android.content.Intent;
import android.os.Bundle;

import io.github.g00fy2.quickie.content.QRContent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jm.k_2;
import jm.p_2;

import xj.d_2;
import xj.e_2;
import xj.f_2;
import xj.g_2;
import xj.h_2;
import xj.i_2;
import xj.j_2;

public final class b_2 {
    public static final Exception a(Intent intent) {
        Exception exc = intent != null ? t2.b_2.a(intent, "quickie-exception", Exception.class) : null;
        // A missing intent or extra yields a new IllegalStateException, so callers always receive
        // a non-null Exception.
        return exc == null ? new IllegalStateException("Could retrieve root exception") : exc;
    }

    public static final QRContent.b_2.a_2 b(xj.a_2 source) {
        List<String> lines = source.b();
        QRContent.b_2.a_2.a_3[] types = QRContent.b_2.a_2.a_3.values();
        int index = source.c();
        // An index below 0 or above k_2.D(types) maps to UNKNOWN; for example, -1 becomes UNKNOWN
        // instead of causing an out-of-bounds array access.
        return new QRContent.b_2.a_2(lines, (index < 0 || index > k_2.D(types)) ? QRContent.b_2.a_2.a_3.UNKNOWN : types[index]);
    }

    public static final QRContent.a_2.a_3 c(xj.b_2 source) {
        QRContent.a_2.a_3 result;
        // The constructor takes the getters in the order b, c, d, g, h, j, i, so keep that order
        // when editing or the fields will be swapped.
        result = new QRContent.a_2.a_3(source.b(), source.c(), source.d(), source.g(), source.h(), source.j(), source.i());
        return result;
    }

    public static final QRContent.c_2 d(e_2 source, byte[] bytes, String value) {
        String first = source.b();
        String second = source.c();
        String third = source.d();
        QRContent.c_2.a_2[] types = QRContent.c_2.a_2.values();
        int index = source.g();
        // Uses the same bounds rule as b, so an out-of-range stored index falls back to UNKNOWN.
        QRContent.c_2.a_2 type = (index < 0 || index > k_2.D(types)) ? QRContent.c_2.a_2.UNKNOWN : types[index];
        QRContent.c_2 content = new QRContent.c_2(bytes, value, first, second, third, type);
        return content;
    }

    public static final QRContent.b_2.b_3 e(g_2 source) {
        QRContent.b_2.b_3 result;
        result = new QRContent.b_2.b_3(source.b(), source.c(), source.d(), source.g(), source.h(), source.i(), source.j());
        return result;
    }

    public static final QRContent.Phone f(h_2 source, byte[] bytes, String value) {
        String text = source.b();
        QRContent.Phone.PhoneType[] types = QRContent.Phone.PhoneType.values();
        int index = source.c();
        // An out-of-range index gives PhoneType.UNKNOWN, as in b.
        QRContent.Phone.PhoneType type = (index < 0 || index > k_2.D(types)) ? QRContent.Phone.PhoneType.UNKNOWN : types[index];
        return new QRContent.Phone(bytes, value, text, type);
    }

    public static final QRContent g(Intent intent) {
        byte[] byteArrayExtra = intent != null ? intent.getByteArrayExtra("quickie-bytes") : null;
        String stringExtra = intent != null ? intent.getStringExtra("quickie-value") : null;
        // h runs only when the intent is non-null; the bytes and value read here are passed into
        // every typed result.
        QRContent content = intent != null ? h(intent, byteArrayExtra, stringExtra) : null;
        // A null intent, an unrecognised type and a missing parcel all end here in QRContent.e_2,
        // whose bytes and value may themselves be null.
        return content == null ? new QRContent.e_2(byteArrayExtra, stringExtra) : content;
    }

    public static final QRContent h(Intent intent, byte[] bytes, String value) {
        Integer type;
        xj.c_2 eventParcel;
        // With no extras bundle the type stays null and matches no branch; with extras but no
        // "quickie-type" key it is 0, which also matches none.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            type = Integer.valueOf(extras.getInt("quickie-type", 0));
        } else {
            type = null;
        }
        if (type != null && type.intValue() == 1) {
            // For type 1 the parcel is a d_2 whose three lists are each mapped element by element
            // through b, d and f, with the shared bytes and value passed to d and f.
            d_2 parcel = t2.b_2.a(intent, "quickie-parcelable", d_2.class);
            if (parcel != null) {
                Iterable sectionItems = parcel.b();
                ArrayList<QRContent.b_2.a_2> sections = new ArrayList<>(p_2.s(sectionItems, 10));
                Iterator it = sectionItems.iterator();
                while (it.hasNext()) {
                    sections.add(b((xj.a_2) it.next()));
                }
                Iterable emailItems = parcel.c();
                ArrayList<QRContent.c_2> emails = new ArrayList<>(p_2.s(emailItems, 10));
                Iterator it2 = emailItems.iterator();
                while (it2.hasNext()) {
                    emails.add(d((e_2) it2.next(), bytes, value));
                }
                QRContent.b_2.b_3 person = e(parcel.d());
                String firstText = parcel.g();
                Iterable phoneItems = parcel.h();
                ArrayList<QRContent.Phone> phones = new ArrayList<>(p_2.s(phoneItems, 10));
                Iterator it3 = phoneItems.iterator();
                while (it3.hasNext()) {
                    phones.add(f((h_2) it3.next(), bytes, value));
                }
                String secondText = parcel.i();
                List<String> strings = parcel.j();
                return new QRContent.b_2(bytes, value, sections, emails, person, firstText, phones, secondText, strings);
            }
            // A missing parcel for a recognised type returns null, which g turns into the
            // QRContent.e_2 fallback.
            return null;
        }
        // The remaining types are tested as a chain of negated checks, so each nested block
        // handles one code: 2 at the bottom, then 4, 6, 8, 9 and 10 going inward, with 11 in the
        // innermost test.
        if (type == null || type.intValue() != 2) {
            if (type == null || type.intValue() != 4) {
                if (type == null || type.intValue() != 6) {
                    if (type == null || type.intValue() != 8) {
                        if (type == null || type.intValue() != 9) {
                            if (type == null || type.intValue() != 10) {
                                if (type != null && type.intValue() == 11 && (eventParcel = t2.b_2.a(intent, "quickie-parcelable", xj.c_2.class)) != null) {
                                    // Both nested parts of this parcel pass through c; the other
                                    // five fields are copied straight across.
                                    return new QRContent.a_2(bytes, value, eventParcel.b(), c(eventParcel.c()), eventParcel.d(), eventParcel.g(), c(eventParcel.h()), eventParcel.i(), eventParcel.j());
                                }
                                return null;
                            }
                            f_2 parcel = t2.b_2.a(intent, "quickie-parcelable", f_2.class);
                            if (parcel != null) {
                                return new QRContent.d_2(bytes, value, parcel.b(), parcel.c());
                            }
                            return null;
                        }
                        xj.k_2 parcel = t2.b_2.a(intent, "quickie-parcelable", xj.k_2.class);
                        if (parcel != null) {
                            return new QRContent.h_2(bytes, value, parcel.b(), parcel.c(), parcel.d());
                        }
                        return null;
                    }
                    j_2 parcel = t2.b_2.a(intent, "quickie-parcelable", j_2.class);
                    if (parcel != null) {
                        return new QRContent.g_2(bytes, value, parcel.b(), parcel.c());
                    }
                    return null;
                }
                i_2 parcel = t2.b_2.a(intent, "quickie-parcelable", i_2.class);
                if (parcel != null) {
                    return new QRContent.f_2(bytes, value, parcel.b(), parcel.c());
                }
                return null;
            }
            h_2 parcel = t2.b_2.a(intent, "quickie-parcelable", h_2.class);
            if (parcel != null) {
                String text = parcel.b();
                QRContent.Phone.PhoneType[] phoneTypes = QRContent.Phone.PhoneType.values();
                int index = parcel.c();
                // Applies f's index-to-PhoneType rule inline, so an out-of-range index gives
                // UNKNOWN.
                return new QRContent.Phone(bytes, value, text, (index < 0 || index > k_2.D(phoneTypes)) ? QRContent.Phone.PhoneType.UNKNOWN : phoneTypes[index]);
            }
            return null;
        }
        e_2 parcel = t2.b_2.a(intent, "quickie-parcelable", e_2.class);
        if (parcel != null) {
            String first = parcel.b();
            String second = parcel.c();
            String third = parcel.d();
            QRContent.c_2.a_2[] emailTypes = QRContent.c_2.a_2.values();
            int index = parcel.g();
            // An out-of-range index falls back to UNKNOWN, as in d.
            return new QRContent.c_2(bytes, value, first, second, third, (index < 0 || index > k_2.D(emailTypes)) ? QRContent.c_2.a_2.UNKNOWN : emailTypes[index]);
        }
        return null;
    }
}
