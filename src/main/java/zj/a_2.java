/*
 * Converts the nested he.a_2 value types into xj parcelable objects and replaces every missing
 * piece with a neutral value. Null strings become empty strings, missing numbers become 0, -1 or
 * 0.0, missing flags become false, and missing lists become o_2.i(). The entry point c dispatches
 * on source.m(). For case 1 it builds each list by mapping the elements through a, d and f, and it
 * builds the single nested object through e. Case 11 uses b for its two nested parts. Type codes
 * without a building case yield null instead of a parcel.
 */
package zj;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jm.k_2;
import jm.o_2;
import jm.p_2;

import kotlin.jvm.internal.Intrinsics;

import xj.d_2;
import xj.e_2;
import xj.f_2;
import xj.g_2;
import xj.h_2;
import xj.i_2;
import xj.j_2;

public final class a_2 {
    /**
     * Builds an xj.a_2 from a string list and an int taken from source.
     */
    public static final xj.a_2 a(he.a_2.a_3 source) {
        String[] values;
        Iterable items;
        List lines;
        List arrayList;
        // If the source, its array or the iterable from k_2.S is null, the list falls back to
        // o_2.i(); otherwise that iterable is filtered.
        if (source == null || (values = source.a()) == null || (items = k_2.S(values)) == null) {
            arrayList = null;
        } else {
            arrayList = new ArrayList();
            Iterator it = items.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                // Null elements are skipped, so a three-element input holding one null yields a
                // two-element list.
                if (((String) next) != null) {
                    arrayList.add(next);
                }
            }
        }
        if (arrayList == null) {
            lines = o_2.i();
        } else {
            lines = arrayList;
        }
        // The int passes through unchanged; only a null source turns it into 0.
        return new xj.a_2(lines, source != null ? source.b() : 0);
    }

    /**
     * With a null source, all six ints become -1 and the flag becomes false, so -1 marks an absent
     * value in the resulting xj.b_2; a non-null source passes its seven values through as they
     * are.
     */
    public static final xj.b_2 b(he.a_2.b_2 source) {
        xj.b_2 result;
        result = new xj.b_2(source != null ? source.a() : -1, source != null ? source.b() : -1, source != null ? source.c() : -1, source != null ? source.d() : -1, source != null ? source.e() : -1, source != null ? source.f() : -1, source != null ? source.g() : false);
        return result;
    }

    public static final Parcelable c(he.a_2 source) {
        String text;
        Intrinsics.checkNotNullParameter(source, "<this>");
        // Codes 0 and 7, and any code without a case such as 3, 5 or a negative number, return
        // null; each other case reads only the matching getter of source.
        switch (source.m()) {
            case 0:
                return null;
            case 1: {
                // Case 1 calls source.c() again before each part instead of holding one reference,
                // and any part that is null is replaced by o_2.i() or an empty string.
                he.a_2.d_2 details = source.c();
                Iterable items;
                List lineList;
                if (details == null || (items = details.a()) == null) {
                    lineList = null;
                } else {
                    lineList = new ArrayList(p_2.s(items, 10));
                    Iterator it = items.iterator();
                    while (it.hasNext()) {
                        // Each element is mapped through a, so even a null element produces an
                        // xj.a_2 with o_2.i() lines and 0.
                        lineList.add(a((he.a_2.a_3) it.next()));
                    }
                }
                if (lineList == null) {
                    lineList = o_2.i();
                }
                details = source.c();
                List emailList;
                if (details == null || (items = details.b()) == null) {
                    emailList = null;
                } else {
                    emailList = new ArrayList(p_2.s(items, 10));
                    Iterator it2 = items.iterator();
                    while (it2.hasNext()) {
                        // Through d, a null element becomes an e_2 holding three empty strings and
                        // 0.
                        emailList.add(d((he.a_2.e_2) it2.next()));
                    }
                }
                if (emailList == null) {
                    emailList = o_2.i();
                }
                details = source.c();
                // e accepts null and then returns a g_2 of seven empty strings, so this part is
                // never null.
                g_2 contact = e(details != null ? details.c() : null);
                details = source.c();
                String firstText = details != null ? details.d() : null;
                if (firstText == null) {
                    firstText = "";
                }
                details = source.c();
                List phoneList;
                if (details == null || (items = details.e()) == null) {
                    phoneList = null;
                } else {
                    phoneList = new ArrayList(p_2.s(items, 10));
                    Iterator it3 = items.iterator();
                    while (it3.hasNext()) {
                        // Through f, a null element becomes an h_2 holding an empty string and 0.
                        phoneList.add(f((he.a_2.h_2) it3.next()));
                    }
                }
                if (phoneList == null) {
                    phoneList = o_2.i();
                }
                details = source.c();
                String secondText = details != null ? details.f() : null;
                String str = secondText != null ? secondText : "";
                details = source.c();
                List stringList = null;
                if (details != null) {
                    Iterable values = details.g();
                    if (values != null) {
                        stringList = new ArrayList();
                        Iterator it4 = values.iterator();
                        while (it4.hasNext()) {
                            Object next = it4.next();
                            // Unlike the other lists in this case, this one drops null entries
                            // instead of mapping them.
                            if (((String) next) != null) {
                                stringList.add(next);
                            }
                        }
                    }
                }
                if (stringList == null) {
                    stringList = o_2.i();
                }
                return new d_2(lineList, emailList, contact, firstText, phoneList, str, stringList);
            }
            case 2: {
                he.a_2.e_2 item = source.e();
                // Each of the three strings defaults to "" and the int to 0 when the item or that
                // field is null, which is the same mapping d performs.
                return new e_2((item == null || (text = item.a()) == null) ? "" : text, (item == null || (text = item.b()) == null) ? "" : text, (item == null || (text = item.c()) == null) ? "" : text, item != null ? item.d() : 0);
            }
            case 4: {
                he.a_2.h_2 item = source.h();
                return new h_2((item == null || (text = item.a()) == null) ? "" : text, item != null ? item.b() : 0);
            }
            case 6: {
                he.a_2.i_2 item = source.k();
                return new i_2((item == null || (text = item.a()) == null) ? "" : text, (item == null || (text = item.b()) == null) ? "" : text);
            }
            case 7:
            default:
                return null;
            case 8: {
                he.a_2.j_2 item = source.l();
                return new j_2((item == null || (text = item.a()) == null) ? "" : text, (item == null || (text = item.b()) == null) ? "" : text);
            }
            case 9: {
                he.a_2.k_2 item = source.n();
                // Here n() is called again for each field; a null item gives 0 and two empty
                // strings.
                int number = item != null ? item.a() : 0;
                item = source.n();
                String firstText = item != null ? item.b() : null;
                if (firstText == null) {
                    firstText = "";
                }
                item = source.n();
                return new xj.k_2(number, firstText, (item == null || (text = item.c()) == null) ? "" : text);
            }
            case 10: {
                he.a_2.f_2 item = source.g();
                // Both doubles default to 0.0, so a missing item and a real pair of zeros produce
                // the same f_2.
                double first = item != null ? item.a() : 0.0d;
                item = source.g();
                return new f_2(first, item != null ? item.b() : 0.0d);
            }
            case 11: {
                he.a_2.c_2 item = source.b();
                // The two nested parts go through b, so a missing part becomes all -1 values with
                // a false flag, while the five strings default to "".
                return new xj.c_2((item == null || (text = item.a()) == null) ? "" : text, b(item != null ? item.b() : null), (item == null || (text = item.c()) == null) ? "" : text, (item == null || (text = item.d()) == null) ? "" : text, b(item != null ? item.e() : null), (item == null || (text = item.f()) == null) ? "" : text, (item == null || (text = item.g()) == null) ? "" : text);
            }
        }
    }

    /**
     * A null source still returns a fully populated e_2: three empty strings and 0.
     */
    public static final e_2 d(he.a_2.e_2 source) {
        e_2 result;
        String first = source != null ? source.a() : null;
        if (first == null) {
            first = "";
        }
        String second = source != null ? source.b() : null;
        if (second == null) {
            second = "";
        }
        String third = source != null ? source.c() : null;
        result = new e_2(first, second, third != null ? third : "", source != null ? source.d() : 0);
        return result;
    }

    /**
     * Each of the seven strings falls back to "" on its own, so a source with only some null
     * fields keeps the rest, and a null source yields seven empty strings.
     */
    public static final g_2 e(he.a_2.g_2 source) {
        g_2 result;
        String first = source != null ? source.a() : null;
        if (first == null) {
            first = "";
        }
        String second = source != null ? source.b() : null;
        if (second == null) {
            second = "";
        }
        String third = source != null ? source.c() : null;
        if (third == null) {
            third = "";
        }
        String fourth = source != null ? source.d() : null;
        if (fourth == null) {
            fourth = "";
        }
        String fifth = source != null ? source.e() : null;
        if (fifth == null) {
            fifth = "";
        }
        String sixth = source != null ? source.f() : null;
        if (sixth == null) {
            sixth = "";
        }
        String seventh = source != null ? source.g() : null;
        result = new g_2(first, second, third, fourth, fifth, sixth, seventh != null ? seventh : "");
        return result;
    }

    /**
     * A null source or a null text becomes "", but the int becomes 0 only when the source itself
     * is null.
     */
    public static final h_2 f(he.a_2.h_2 source) {
        h_2 result;
        String text = source != null ? source.a() : null;
        if (text == null) {
            text = "";
        }
        result = new h_2(text, source != null ? source.b() : 0);
        return result;
    }
}
