/*
 * Wraps a PDFBox COSDictionary and exposes typed getters and setters for its C, D, S and W
 * entries. Reading C or D creates and stores a default array when the entry is missing, so the
 * first read can change the dictionary. S and W fall back to "S" and 1.0 without writing anything.
 * Every read and write goes straight to the wrapped dictionary, which getCOSObject hands out.
 */
package zg;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSInteger;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.common.COSObjectable;
import com.tom_roush.pdfbox.pdmodel.graphics.PDLineDashPattern;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColor;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB;

public class a_2 implements COSObjectable {
    public static final String c = "D";
    public static final String b = "S";
    private final COSDictionary a;

    /**
     * Starts from an empty dictionary, so each getter returns its default until a setter runs.
     */
    public a_2() {
        this.a = new COSDictionary();
    }

    public PDColor b() {
        // When absent, a three-element array of COSInteger.ZERO is built and stored, so later calls reuse
        // it.
        COSArray array = (COSArray) this.a.getDictionaryObject(COSName.C);
        if (array == null) {
            array = new COSArray();
            array.add(COSInteger.ZERO);
            array.add(COSInteger.ZERO);
            array.add(COSInteger.ZERO);
            this.a.setItem(COSName.C, array);
        }
        // The stored numbers are read as DeviceRGB components, so the default array yields the
        // colour (0, 0, 0).
        return new PDColor(array.toFloatArray(), PDDeviceRGB.INSTANCE);
    }

    public PDLineDashPattern e() {
        // When absent, a one-element array of COSInteger.THREE is built and stored under COSName.D.
        COSArray array = (COSArray) this.a.getDictionaryObject(COSName.D);
        if (array == null) {
            array = new COSArray();
            array.add(COSInteger.THREE);
            this.a.setItem(COSName.D, array);
        }
        // Callers get a pattern built from the stored array itself.
        return new PDLineDashPattern(array, 0);
    }

    public void f(PDColor value) {
        COSArray array = null;
        if (value != null) {
            array = value.toCOSArray();
        }
        this.a.setItem(COSName.C, array);
    }

    /**
     * Keeps a reference to the given dictionary rather than a copy, so edits made through this
     * wrapper are seen by anyone else holding it.
     */
    public a_2(COSDictionary storage) {
        this.a = storage;
    }

    @Override
    public COSDictionary getCOSObject() {
        return this.a;
    }

    public String c() {
        // Returns the name stored under S as a string, or the constant b, "S", when that entry is
        // absent.
        return this.a.getNameAsString(COSName.S, b);
    }

    public float d() {
        return this.a.getFloat(COSName.W, 1.0f);
    }

    public void g(String str) {
        this.a.setName(COSName.S, str);
    }

    public void h(float f) {
        this.a.setFloat(COSName.W, f);
    }

    public void i(COSArray array) {
        if (array == null) {
            array = null;
        }
        this.a.setItem(COSName.D, array);
    }
}
