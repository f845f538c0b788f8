/*
 * Mixed static helpers: copying a hint onto editor info, XOR and concatenation of byte data,
 * subtitle cue dispatch, word-shingle building, modular hashing with a bounded priority queue for
 * shingle selection, and a scan of leading boxes that decides whether a stream's brand is known
 * and whether it is fragmented. rollingHash and modPow use the same modulus, 1073807359.
 * parseMp4Boxes calls isKnownBoxType, which checks values against mp4BoxTypes. The class also
 * implements zt1 and cp2 with fixed answers and holds attribute-id arrays and shared constant
 * objects.
 */
package app.ads;

import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;
import androidx.lifecycle.ViewModelStoreOwner;

import com.drarofen.paintart.R;

import f.x_2;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.PriorityQueue;

import o3.e_2;

import q3.l_2;

import ads.runtime.a1_2;
import ads.runtime.a31;
import ads.runtime.aq;
import ads.runtime.au1;
import ads.runtime.bl1;
import ads.runtime.bu1;
import ads.runtime.cp2;
import ads.runtime.dp2;
import ads.runtime.e1_2;
import ads.runtime.f7_2;
import ads.runtime.fp2;
import ads.runtime.gd0;
import ads.runtime.h7_2;
import ads.runtime.kj;
import ads.runtime.kp0;
import ads.runtime.m7_2;
import ads.runtime.nj;
import ads.runtime.s0_2;
import ads.runtime.v1_2;
import ads.runtime.wi;
import ads.runtime.xo2;
import ads.runtime.ze0;
import ads.runtime.zt1;

import r7.b0_2;

import x3.d_2;

public final class MediaUtils implements zt1, cp2 {
    /**
     * Walks up the parent chain only when a connection exists and no hint is set yet, and copies
     * the hint of the first WithHint ancestor. The same connection is returned in every case.
     */
    public static InputConnection applyEditorHint(InputConnection inputConnection, EditorInfo editorInfo, View view) {
        if (inputConnection != null && editorInfo.hintText == null) {
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof WithHint) {
                    editorInfo.hintText = ((WithHint) parent).getHint();
                    return inputConnection;
                }
            }
        }
        return inputConnection;
    }
    public static zt1 wrapSource(zt1 delegate) {
        // A delegate that is already a bu1 or au1 comes back unchanged, so it is never wrapped
        // twice; otherwise Serializable delegates go into au1 and all others into bu1.
        return (delegate instanceof bu1) || (delegate instanceof au1) ? delegate : delegate instanceof Serializable ? new au1(delegate) : new bu1(delegate);
    }
    /**
     * length must be non-negative and no larger than the remaining bytes of any of the three
     * buffers; each buffer's position advances by length, e.g. length 3 reads 3 bytes from first
     * and from second and writes 3 to output.
     */
    public static final void xorBuffers(ByteBuffer output, ByteBuffer first, ByteBuffer second, int length) {
        if (length >= 0 && first.remaining() >= length && second.remaining() >= length && output.remaining() >= length) {
            for (int i = 0; i < length; i++) {
                output.put((byte) (first.get() ^ second.get()));
            }
            return;
        }
        throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
    }
    /**
     * For each index i, takes the cues at time x(i) and, when there are any, sends an f7_2 lasting
     * until x(i+1) to consumer, which is cast to m7_2. Ranges with zero or negative duration are
     * dropped, and cues at the last index throw because no end time follows, e.g. times 0, 500,
     * 500 give range 0..500 for index 0 and nothing for index 1.
     */
    public static void dispatchRanges(h7_2 subtitle, kp0 consumer) {
        for (int i = 0; i < subtitle.a(); i++) {
            long startTime = subtitle.x(i);
            List cues = subtitle.b(startTime);
            if (!cues.isEmpty()) {
                if (i != subtitle.a() - 1) {
                    long duration = subtitle.x(i + 1) - startTime;
                    if (duration > 0) {
                        f7_2 range = new f7_2(cues, startTime, duration);
                        ((m7_2) consumer).e_5(range);

                    }
                } else {
                    throw new IllegalStateException();
                }
            }
        }
    }
    /**
     * Joins count words starting at start with single spaces, e.g. words {a, b, c, d} with start 1
     * and count 2 give "b c". If the range runs past the array, it logs and returns "". count must
     * be at least 1 because the last word is always appended.
     */
    public static String buildShingle(String[] words, int start, int count) {
        if (words.length < start + count) {
            l_2.d("Unable to construct shingle");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int index = start; index < (start + count) - 1; index++) {
            sb.append(words[index]);
            sb.append(' ');
        }
        sb.append(words[(start + count) - 1]);
        return sb.toString();
    }
    /**
     * Lengths are summed first, so an overflowing total throws before any allocation; the arrays
     * are then copied in argument order, and no arguments give an empty array.
     */
    public static byte[] concatBytes(byte[]... arrays) throws GeneralSecurityException {
        int total = 0;
        for (byte[] array : arrays) {
            int length = array.length;
            if (total <= Integer.MAX_VALUE - length) {
                total += length;
            } else {
                throw new GeneralSecurityException("exceeded size limit");
            }
        }
        byte[] result = new byte[total];
        int count = arrays.length;
        int offset = 0;
        for (int i = 0; i < count; i++) {
            byte[] part = arrays[i];
            int partLength = part.length;
            System.arraycopy(part, 0, result, offset, partLength);
            offset += partLength;
        }
        return result;
    }
    // Scans the leading boxes of an MP4 stream and reports whether its format is recognised
    public static v1_2 parseMp4Boxes(a1_2 input, boolean fragmented, boolean acceptHeic) {
        boolean isFragmented;
        int headerSize;
        long length = input.j();
        // The scan covers 4096 bytes at most, or the whole stream if it is shorter; an unknown
        // length (-1) also gives 4096.
        int searchLimit = (length == -1 || length > 4096) ? 4096 : (int) length;
        a31 buffer = new a31(64);
        int bytesSearched = 0;
        boolean foundFragment = false;
        boolean recognized = false;
        while (true) {
            if (bytesSearched >= searchLimit) {
                break;
            }
            buffer.h(8);
            if (!input.F(buffer.a, 0, 8, true)) {
                break;
            }
            long atomSize = buffer.G();
            int atomType = buffer.t();
            // A size of 1 makes the code read 8 more bytes and take the size from them, so the
            // header is 16 bytes.
            if (atomSize == 1) {
                input.C(buffer.a, 8, 8);
                buffer.j(16);
                atomSize = buffer.F();
                headerSize = 16;
            } else {
                // A size of 0 is replaced by input.j() minus input.b() plus 8 when the length is
                // known; otherwise it stays 0 and the check below returns an s0_2.
                if (atomSize == 0) {
                    long endPosition = input.j();
                    if (endPosition != -1) {
                        atomSize = (endPosition - input.b()) + 8;
                    }
                }
                headerSize = 8;
            }
            long headerLength = (long) headerSize;
            // A size smaller than its own header is reported at once as an s0_2 holding the type,
            // size and header size.
            if (atomSize < headerLength) {
                return new s0_2(atomType, atomSize, headerSize);
            }
            bytesSearched += headerSize;
            // This type raises the limit by its size, capped at the stream length, so the scan
            // goes on into its contents.
            if (atomType == 1836019574) {
                searchLimit += (int) atomSize;
                if (length != -1 && searchLimit > length) {
                    searchLimit = (int) length;
                }
            } else if (atomType == 1836019558 || atomType == 1836475768) {
                foundFragment = true;
                break;
            } else {
                recognized |= atomType == 1835295092;
                // A box whose payload would reach the search limit stops the scan without its
                // payload being read.
                if (bytesSearched + atomSize - headerLength >= searchLimit) {
                    break;
                }
                int payloadSize = (int) (atomSize - headerLength);
                bytesSearched += payloadSize;
                // For this type the payload is read: the first 4-byte brand is checked, the next 4
                // bytes are skipped, and the remaining 4-byte entries are checked until one
                // matches. A payload under 8 bytes returns an s0_2 at once.
                if (atomType == 1718909296) {
                    if (payloadSize < 8) {
                        return new s0_2(1718909296, payloadSize, 8);
                    }
                    buffer.h(payloadSize);
                    input.C(buffer.a, 0, payloadSize);
                    int majorBrand = buffer.t();
                    recognized |= isKnownBoxType(majorBrand, acceptHeic);
                    buffer.l(4);
                    int brandCount = (buffer.c - buffer.b) / 4;
                    int[] compatibleBrands = null;
                    if (!recognized && brandCount > 0) {
                        compatibleBrands = new int[brandCount];
                        for (int i = 0; i < brandCount; i++) {
                            int brand = buffer.t();
                            compatibleBrands[i] = brand;
                            if (isKnownBoxType(brand, acceptHeic)) {
                                recognized = true;
                                break;
                            }
                        }
                    }
                    // compatibleBrands is null when no entries were read.
                    if (!recognized) {
                        return new s0_2(compatibleBrands);
                    }
                } else if (payloadSize != 0) {
                    // Other payloads are skipped unread.
                    input.y(payloadSize);
                }
            }
        }
        isFragmented = foundFragment;
        // Unrecognised streams return b0_2.o. Otherwise null means the fragmented argument matched
        // what was found; on a mismatch, c6.e_2.r is returned when fragments were found and
        // c6.e_2.s when none were.
        if (!recognized) {
            return b0_2.o;
        }
        return fragmented == isFragmented ? null : isFragmented ? c6.e_2.r : c6.e_2.s;
    }
    // XORs 16 bytes of input starting at offset with the mask
    public static final byte[] xorBlock16(byte[] input, int offset, byte[] mask) {
        // Requires offset + 16 <= input.length, and mask must hold at least 16 bytes.
        if (input.length - 16 >= offset) {
            byte[] result = new byte[16];
            for (int i = 0; i < 16; i++) {
                result[i] = (byte) (input[offset + i] ^ mask[i]);
            }
            return result;
        }
        throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
    }
    /**
     * Keeps the queue at no more than capacity entries. When it is full, a new entry is dropped if
     * the head's c exceeds index or its a exceeds hash; an entry equal to one already queued is
     * always dropped. Otherwise it is added, and the head is polled if that pushes the size past
     * capacity.
     */
    public static void offerBounded(int capacity, long hash, String shingle, int index, PriorityQueue queue) {
        nj entry = new nj(hash, shingle, index);
        if (queue.size() == capacity && (((nj) queue.peek()).c > index || ((nj) queue.peek()).a > hash) || queue.contains(entry)) {
            return;
        }
        queue.add(entry);
        if (queue.size() > capacity) {
            queue.poll();
        }
    }
    // Polynomial hash of the first n shingles modulo 1073807359
    public static long rollingHash(String[] shingles, int n) {
        // Horner form with base 16785407: the result is the sum of v_i * 16785407^(n-1-i) mod
        // 1073807359, where v_i is the shifted and reduced kj.a value of shingle i. n must be
        // between 1 and shingles.length. Each product stays below 2^55, so the long arithmetic
        // does not overflow.
        long hashSum = (kj.a(shingles[0]) + 2147483647L) % 1073807359L;
        for (int i = 1; i < n; i++) {
            long helper = hashSum * 16785407L % 1073807359L;
            hashSum = ((kj.a(shingles[i]) + 2147483647L) % 1073807359L + helper) % 1073807359L;
        }
        return hashSum;
    }
    public static void setViewModelStoreOwner(View view, ViewModelStoreOwner owner) {
        view.setTag(R.id.view_tree_view_model_store_owner, owner);
    }

    // Computes b^exp modulo 1073807359 by repeated squaring
    public static long modPow(long b, int exp) {
        long half;

        // exp must be at least 1, because 0 and negative values never reach this base case. b
        // should be below the modulus so b*b fits in a long. E.g. modPow(3, 5) calls modPow(9, 2),
        // which calls modPow(81, 1) and returns 81; 5 is odd, so the result is 81 * 3 = 243.
        if (exp == 1){
            return b;
        }
        half = modPow(b * b % 1073807359L, exp >> 1) % 1073807359L;
        if ((exp & 1) == 0){
            return half;
        }
        return (half % 1073807359L) * b % 1073807359L;
    }

    public static final int[] drawableAttrs = new int[]{
            android.R.attr.dither,
            android.R.attr.visible,
            android.R.attr.variablePadding,
            android.R.attr.constantSize,
            android.R.attr.enterFadeDuration,
            android.R.attr.exitFadeDuration
    };
    public static final int[] idAttrs = new int[]{
            android.R.attr.id, android.R.attr.drawable
    };
    public static final int[] transitionAttrs = new int[]{
            android.R.attr.drawable,
            android.R.attr.toId,
            android.R.attr.fromId,
            android.R.attr.reversible
    };


    /**
     * isKnownBoxType compares brands against these values by equality, so their order does not
     * matter.
     */
    public static final int[] mp4BoxTypes = {
            1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793,
            1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462,
            862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808,
            1297305174, 1684175153, 1769172332, 1885955686
    };

    public static final aq sdkCoreLoaderConfig = new aq("gads:sdk_core_location",
            "https://googleads.g.doubleclick.net/mads/static/mad/sdk/native/sdk-core-v40-loader.html",
            4);

    public static final gd0 zeroDefault = new gd0(0);
    public static final wi sevenDefault = new wi(7);
    public static final ze0 twoDefault = new ze0(2);
    public static final bl1 oneDefault = new bl1(0);
    public static final x_2 removedTaskMarker = new x_2("REMOVED_TASK", 14);
    public static final x_2 closedEmptyMarker = new x_2("CLOSED_EMPTY", 14);
    public static final e_2 twentyFiveDefault = new e_2(25);
    public static final d_2 defaultHolder = new d_2();
    /**
     * Looks only at the low three bits: 4 always matches and 3 matches only when lenient, e.g. 12
     * gives true, and 11 gives true only if lenient.
     */
    public static boolean isPlaceholderBox(int value, boolean lenient) {
        int tag = value & 7;
        if (tag == 4) {
            return true;
        }
        if (!lenient) {
            return false;
        }
        return tag == 3;
    }
    /**
     * Any brand whose top 24 bits equal 3368816 matches at once. 1751476579 matches outright only
     * when acceptHeic is true; otherwise it goes on to the mp4BoxTypes scan like any other value.
     */
    public static boolean isKnownBoxType(int brand, boolean acceptHeic) {
        if (brand >>> 8 == 3368816) {
            return true;
        }
        if (brand == 1751476579) {
            if (acceptHeic) {
                return true;
            }
            brand = 1751476579;
        }
        int[] brands = mp4BoxTypes;
        for (int knownBrand : brands) {
            if (knownBrand == brand) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object a_6() {
        // The -1 is returned boxed as an Integer.
        return -1;
    }

    @Override
    public int d(e1_2 format) {
        // Reports 1 exactly when g would return a dp2, and 0 when format.q is null.
        return format.q == null ? 0 : 1;
    }

    @Override
    public dp2 g(e1_2 format) {
        if (format.q == null) {
            return null;
        }
        // Each call builds a new dp2, xo2 and fp2; nothing is cached.
        return new dp2(new xo2(new fp2()));
    }

    @Override
    public void c() {
    }
}
