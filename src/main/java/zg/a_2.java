package zg;

import eh.e_2;

import qg.d_2;
import qg.h_2;
import qg.i_2;

import wg.c_2;

public class a_2 implements c_2 {
    public static final String c = "D";
    public static final String b = "S";
    private final d_2 a;

    public a_2() {
        this.a = new d_2();
    }

    public eh.a_2 b() {
        // When absent, a three-element array of h_2.g is built and stored, so later calls reuse
        // it.
        qg.a_2 array = (qg.a_2) this.a.d1(i_2.q0);
        if (array == null) {
            array = new qg.a_2();
            array.p(h_2.g);
            array.p(h_2.g);
            array.p(h_2.g);
            this.a.S1(i_2.q0, array);
        }
        return new eh.a_2(array.n1(), e_2.c);
    }

    public dh.a_2 e() {
        // When absent, a one-element array of h_2.j is built and stored under o3.
        qg.a_2 array = (qg.a_2) this.a.d1(i_2.o3);
        if (array == null) {
            array = new qg.a_2();
            array.p(h_2.j);
            this.a.S1(i_2.o3, array);
        }
        // Callers get a new one-element array that wraps the stored array; the stored array itself
        // is never wrapped.
        qg.a_2 wrapper = new qg.a_2();
        wrapper.p(array);
        return new dh.a_2(wrapper, 0);
    }

    public void f(eh.a_2 value) {
        qg.a_2 array = null;
        if (value != null) {
            array = value.b();
        }
        this.a.S1(i_2.q0, array);
    }

    public a_2(d_2 storage) {
        this.a = storage;
    }

    @Override
    public d_2 l() {
        return this.a;
    }

    public String c() {
        return this.a.E1(i_2.b9, b);
    }

    public float d() {
        return this.a.q1(i_2.Va, 1.0f);
    }

    public void g(String str) {
        this.a.W1(i_2.b9, str);
    }

    public void h(float f) {
        this.a.N1(i_2.Va, f);
    }

    public void i(qg.a_2 array) {
        if (array == null) {
            array = null;
        }
        this.a.S1(i_2.o3, array);
    }
}
