package app.crypto.gf;

public class BitUtils {

    public static short reverseBits(short value, int bits) {
        // Efficient bit reversal using a combination of mask and shift operations
        // Swap bytes
        value = (short)((value & 0xff00) >> 8 | (value & 0xff) << 8);
        // Swap 4-bit groups
        value = (short)((value & 0xf0f0) >> 4 | (value & 0x0f0f) << 4);
        // Swap 2-bit groups
        value = (short)((value & 0xcccc) >> 2 | (value & 0x3333) << 2);
        // Swap 1-bit groups
        value = (short)((value & 0xaaaa) >> 1 | (value & 0x5555) << 1);
        // Align the reversed bits to the field width
        if (bits == 12) {//12 bit
            // After the 16-bit reversal, a 12-bit value sits in the top 12 bits; shifting by 4
            // brings original bit 0 to bit 11. Any other width takes the 13-bit shift.
            value = (short)((value & 0xffff) >>> 4);
        } else {
            //13 bit
            value = (short)((value & 0xffff) >>> 3);
        }
        return  value;
    }

    public static int readInt(byte[] bytes, int offset) {
        return ((org.bouncycastle.util.Pack.littleEndianToInt(bytes, offset)));
    }

    public static long readLong(byte[] bytes, int offset) {
        return ((org.bouncycastle.util.Pack.littleEndianToLong(bytes, offset)));
    }

    public static short readMaskedShort(byte[] b, int offset, int mask) {
        return ((short)(org.bouncycastle.util.Pack.littleEndianToShort(b, offset) & mask));
    }

    public static void writeLong(byte[] b, int offset, long v) {

        // Little-endian. Needs eight bytes from offset, with offset holding bits 0-7.
        b[offset+0] = (byte)((v >> 0) & 0xFF); //最低位
        b[offset+1] = (byte)((v >> 8) & 0xFF);
        b[offset+2] = (byte)((v >> 16) & 0xFF);
        b[offset+3] = (byte)((v >> 24) & 0xFF);
        b[offset+4] = (byte)((v >> 32) & 0xFF);
        b[offset+5] = (byte)((v >> 40) & 0xFF);
        b[offset+6] = (byte)((v >> 48) & 0xFF);
        b[offset+7] = (byte)((v >> 56) & 0xFF); //最高位
    }
}
