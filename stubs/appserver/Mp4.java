// Stand-in for the app's server: builds the placeholder video (a one-second MP4 of one solid colour).
package appserver;

import java.io.ByteArrayOutputStream;

/**
 * An MP4 with one H.264 Baseline track, 32x32, one IDR frame shown for one second. The frame uses
 * I_PCM macroblocks (raw samples), so no encoder is needed.
 */
final class Mp4 {
    private static final int W = 32, H = 32;

    static byte[] make() {
        byte[] sps = nal(0x67, sps()), pps = nal(0x68, pps()), idr = nal(0x65, slice());
        byte[] avcC = cat(new byte[]{1, 66, (byte) 0xC0, 10, (byte) 0xFF, (byte) 0xE1}, u16(sps.length), sps, new byte[]{1}, u16(pps.length), pps);
        byte[] sample = cat(u32(idr.length), idr);
        byte[] ftyp = box("ftyp", cat(ascii("isom"), u32(512), ascii("isomiso2avc1mp41")));
        byte[] moov = moov(avcC, sample.length, 0);
        moov = moov(avcC, sample.length, ftyp.length + moov.length + 8);
        return cat(ftyp, moov, box("mdat", sample));
    }

    private static byte[] moov(byte[] avcC, int size, int offset) {
        byte[] matrix = cat(u32(0x10000), u32(0), u32(0), u32(0), u32(0x10000), u32(0), u32(0), u32(0), u32(0x40000000));
        byte[] mvhd = box("mvhd", cat(u32(0), u32(0), u32(0), u32(1000), u32(1000), u32(0x10000), u16(0x100), new byte[10], matrix, new byte[24], u32(2)));
        byte[] tkhd = box("tkhd", cat(u32(3), u32(0), u32(0), u32(1), u32(0), u32(1000), new byte[8], u16(0), u16(0), u16(0), u16(0), matrix, u32(W << 16), u32(H << 16)));
        byte[] mdhd = box("mdhd", cat(u32(0), u32(0), u32(0), u32(1000), u32(1000), u16(0x55C4), u16(0)));
        byte[] hdlr = box("hdlr", cat(u32(0), u32(0), ascii("vide"), new byte[12], ascii("VideoHandler"), new byte[1]));
        byte[] avc1 = box("avc1", cat(new byte[6], u16(1), new byte[16], u16(W), u16(H), u32(0x480000), u32(0x480000), u32(0), u16(1), new byte[32], u16(0x18), u16(0xFFFF), box("avcC", avcC)));
        byte[] stbl = box("stbl", cat(box("stsd", cat(u32(0), u32(1), avc1)), box("stts", cat(u32(0), u32(1), u32(1), u32(1000))),
                box("stsc", cat(u32(0), u32(1), u32(1), u32(1), u32(1))), box("stsz", cat(u32(0), u32(0), u32(1), u32(size))),
                box("stco", cat(u32(0), u32(1), u32(offset)))));
        byte[] dinf = box("dinf", box("dref", cat(u32(0), u32(1), box("url ", u32(1)))));
        byte[] minf = box("minf", cat(box("vmhd", cat(u32(1), new byte[8])), dinf, stbl));
        return box("moov", cat(mvhd, box("trak", cat(tkhd, box("mdia", cat(mdhd, hdlr, minf))))));
    }

    private static byte[] sps() {
        Bits b = new Bits();
        b.u(8, 66).u(8, 0xC0).u(8, 10).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(W / 16 - 1).ue(H / 16 - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0);
        return b.trailing();
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0);
        return b.trailing();
    }

    private static byte[] slice() {
        Bits b = new Bits();
        b.ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).se(0).ue(1); // header: I slice, IDR, no deblocking
        for (int mb = 0; mb < (W / 16) * (H / 16); mb++) {
            b.ue(25); // mb_type I_PCM
            b.align();
            for (int i = 0; i < 256; i++) b.u(8, 0x6E); // luma
            for (int i = 0; i < 64; i++) b.u(8, 0x9A); // Cb
            for (int i = 0; i < 64; i++) b.u(8, 0x5A); // Cr
        }
        return b.trailing();
    }

    /** NAL unit: header byte plus the payload with emulation-prevention bytes inserted. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(header);
        int zeros = 0;
        for (byte x : rbsp) {
            if (zeros >= 2 && (x & 0xFF) <= 3) {
                o.write(3);
                zeros = 0;
            }
            o.write(x);
            zeros = x == 0 ? zeros + 1 : 0;
        }
        return o.toByteArray();
    }

    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cur, n;

        Bits u(int bits, int v) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = (cur << 1) | ((v >> i) & 1);
                if (++n == 8) {
                    out.write(cur);
                    cur = 0;
                    n = 0;
                }
            }
            return this;
        }

        Bits ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            return u(len - 1, 0).u(len, v + 1);
        }

        Bits se(int v) {
            return ue(v <= 0 ? -2 * v : 2 * v - 1);
        }

        void align() {
            while (n != 0) u(1, 0);
        }

        byte[] trailing() {
            u(1, 1);
            align();
            return out.toByteArray();
        }
    }

    private static byte[] box(String type, byte[] body) {
        return cat(u32(body.length + 8), ascii(type), body);
    }

    private static byte[] u32(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    private static byte[] ascii(String s) {
        return s.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) o.writeBytes(p);
        return o.toByteArray();
    }
}
