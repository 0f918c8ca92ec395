/*
 * Reads GPS latitude and longitude from a JPEG file's EXIF data. extractGps walks the segment
 * headers after the start-of-image bytes until the first APP1 segment, then hands that segment's
 * body to parseExifForGps. That method checks the "Exif" header, chooses the TIFF byte order,
 * finds the GPS IFD pointer in IFD0 and reads four entries from the GPS IFD. The three IFD readers
 * share one layout: a 16-bit entry count followed by 12-byte entries of tag, type, count and
 * value-or-offset, where offsets are relative to the TIFF header. Missing or out-of-range data
 * yields null or 0.0; only a non-JPEG start or a bad segment length throws.
 */
package hu.rensadex.helpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GPSReader {

    public static final int GPS_INFO_TAG = 0x8825;     // Tag pointing to GPS info in EXIF
    public static final int APP1_MARKER = 0xE1;        // APP1 marker for EXIF data
    public static final int MARKER_START_SEGMENT = 0xFF; // Segment start marker
    public static final int SOI_START_BYTE1 = 0xFF;    // First byte of SOI
    public static final int SOI_START_BYTE2 = 0xD8;    // Second byte of SOI

    public GPSCoordinate extractGps(File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            // read returns -1 at end of stream, so an empty or one-byte file is also rejected
            // here.
            if (fis.read() != SOI_START_BYTE1 || fis.read() != SOI_START_BYTE2) {
                throw new IOException("Not a JPEG file");
            }

            while (true) {
                int marker1 = fis.read();
                int marker2 = fis.read();

                // Any non-0xFF byte, including -1 at end of file, ends the search with null, which
                // is what stops the loop.
                if (marker1 != MARKER_START_SEGMENT) return null;

                int lenHi = fis.read();
                int lenLo = fis.read();
                // The big-endian length counts its own two bytes, so bytes 0x00 0x10 give 16 and a
                // 14-byte body.
                int length = (lenHi << 8) | lenLo;
                if (lenHi < 0 || lenLo < 0 || length < 2) {
                    throw new IOException("Invalid JPEG segment length");
                }

                if (isApp1(marker2)) {
                    byte[] data = new byte[length - 2];
                    fis.read(data);
                    // Only the first APP1 segment is examined; if it is not EXIF, parsing returns
                    // null and no later segment is tried.
                    return parseExifForGps(data);
                } else {
                    fis.skip(length - 2);
                }
            }
        }
    }

    private boolean isApp1(int marker) {
        return marker == APP1_MARKER;
    }

    private GPSCoordinate parseExifForGps(byte[] data) throws IOException {
        // The four "Exif" characters and two following bytes come before the TIFF header; the
        // length check ensures the 8-byte TIFF header is present.
        int tiffStart = 6;
        if (data.length < tiffStart + 8) return null;

        String header = new String(data, 0, 4, "ASCII");
        if (!header.equals("Exif")) return null;
        // Only "II" selects little-endian; any other pair is read as big-endian.
        boolean littleEndian = (data[tiffStart] == 'I' && data[tiffStart + 1] == 'I');
        ByteOrder bo = littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;

        ByteBuffer buf = ByteBuffer.wrap(data);
        buf.order(bo);
        // Skips the byte-order mark and the 2-byte magic value to read the 32-bit IFD0 offset,
        // which is relative to tiffStart.
        buf.position(tiffStart + 4);
        int ifd0Offset = buf.getInt();

        // The returned value is already an absolute index into data, so it is passed unchanged to
        // the GPS readers.
        int gpsOffset = findTagOffset(data, tiffStart + ifd0Offset, GPS_INFO_TAG, bo, tiffStart);
        if (gpsOffset == -1) return null;

        // Read GPS part
        String latRef = readAsciiTag(data, gpsOffset, 1, bo, tiffStart); // GPSLatitudeRef
        double lat = readRationalTag(data, gpsOffset, 2, bo, tiffStart); // GPSLatitude
        String lonRef = readAsciiTag(data, gpsOffset, 3, bo, tiffStart); // GPSLongitudeRef
        double lon = readRationalTag(data, gpsOffset, 4, bo, tiffStart); // GPSLongitude

        // A missing reference leaves the value positive; a failed rational read stays 0.0 either
        // way.
        if (latRef != null && latRef.equals("S")) lat = -lat;
        if (lonRef != null && lonRef.equals("W")) lon = -lon;

        return new GPSCoordinate(lat, lon);
    }

    /**
     * Returns tiffStart plus the matching entry's value field, which for the GPS pointer tag is
     * where the GPS IFD starts; returns -1 if the tag is absent or the table does not fit.
     */
    private int findTagOffset(byte[] data, int ifdOffset, int wantedTag, ByteOrder bo, int tiffStart) {
        if (!inBounds(data, ifdOffset, 2)) return -1;
        ByteBuffer buf = ByteBuffer.wrap(data);
        buf.order(bo);
        buf.position(ifdOffset);

        int numEntries = buf.getShort() & 0xFFFF;
        // Checks that the whole entry table fits before reading it, so the sequential getShort and
        // getInt calls cannot run past the array; two entries need 2 + 24 bytes.
        if (!inBounds(data, ifdOffset + 2, numEntries * 12L)) return -1;
        for (int i = 0; i < numEntries; i++) {
            int tag = buf.getShort() & 0xFFFF;
            int type = buf.getShort() & 0xFFFF;
            // Type and count are read only to advance the buffer to the next entry.
            int count = buf.getInt();
            int valueOffset = buf.getInt();

            if (tag == wantedTag) {
                return tiffStart + valueOffset;
            }
        }
        return -1;
    }

    private String readAsciiTag(byte[] data, int ifdOffset, int wantedTag, ByteOrder bo, int tiffStart) {
        if (!inBounds(data, ifdOffset, 2)) return null;
        ByteBuffer buf = ByteBuffer.wrap(data);
        buf.order(bo);
        buf.position(ifdOffset);

        int numEntries = buf.getShort() & 0xFFFF;
        if (!inBounds(data, ifdOffset + 2, numEntries * 12L)) return null;
        for (int i = 0; i < numEntries; i++) {
            int tag = buf.getShort() & 0xFFFF;
            int type = buf.getShort() & 0xFFFF;
            int count = buf.getInt();
            int valueOffset = buf.getInt();

            if (tag == wantedTag) {
                // Values of up to 4 bytes are stored inline in the entry
                if (count < 1) return null;
                // A short value sits in the entry's last four bytes, just read, hence position
                // minus 4; "N" with its NUL has count 2 and yields one character.
                int realOffset = (count <= 4) ? buf.position() - 4 : tiffStart + valueOffset;
                if (!inBounds(data, realOffset, count - 1L)) return null;
                return new String(data, realOffset, count - 1);
            }
        }
        return null;
    }

    /**
     * Each RATIONAL is 8 bytes, a 32-bit numerator then a 32-bit denominator, and is always read
     * from the offset rather than inline.
     */
    private double readRationalTag(byte[] data, int ifdOffset, int wantedTag, ByteOrder bo, int tiffStart) {
        if (!inBounds(data, ifdOffset, 2)) return 0.0;
        ByteBuffer buf = ByteBuffer.wrap(data);
        buf.order(bo);
        buf.position(ifdOffset);

        int numEntries = buf.getShort() & 0xFFFF;
        if (!inBounds(data, ifdOffset + 2, numEntries * 12L)) return 0.0;
        for (int i = 0; i < numEntries; i++) {
            int tag = buf.getShort() & 0xFFFF;
            int type = buf.getShort() & 0xFFFF;
            int count = buf.getInt();
            int valueOffset = buf.getInt();

            if (tag == wantedTag) {
                int realOffset = tiffStart + valueOffset;
                // Fewer than three values cannot form degrees, minutes and seconds, so 0.0 is
                // returned.
                if (count < 3 || !inBounds(data, realOffset, count * 8L)) return 0.0;

                double[] vals = new double[count];
                for (int j = 0; j < count; j++) {
                    int num = toInt(data, realOffset + j * 8, bo);
                    int den = toInt(data, realOffset + j * 8 + 4, bo);
                    // A zero denominator counts as 0 instead of producing infinity or NaN.
                    vals[j] = den == 0 ? 0 : ((double) num / den);
                }

                // Degrees, minutes, seconds
                return vals[0] + vals[1] / 60 + vals[2] / 3600;
            }
        }
        return 0.0;
    }

    private static boolean inBounds(byte[] data, int offset, long length) {
        // The long length makes offset + length a long sum, so large counts cannot wrap around
        // into a false pass.
        return offset >= 0 && length >= 0 && offset + length <= data.length;
    }

    /**
     * Masking each byte with 0xFF stops sign extension before the shifts combine them into a
     * 32-bit value.
     */
    private int toInt(byte[] data, int offset, ByteOrder bo) {
        if (bo == ByteOrder.LITTLE_ENDIAN) {
            return (data[offset] & 0xFF)
                    | ((data[offset+1] & 0xFF) << 8)
                    | ((data[offset+2] & 0xFF) << 16)
                    | ((data[offset+3] & 0xFF) << 24);
        } else if(bo == ByteOrder.BIG_ENDIAN) {
            return ((data[offset] & 0xFF) << 24)
                    | ((data[offset + 1] & 0xFF) << 16)
                    | ((data[offset + 2] & 0xFF) << 8)
                    | (data[offset + 3] & 0xFF);
        }
        else{
            System.out.println("Invalid byteorder, skipping GPSReader.toInt() call!");
            return -1;
        }
    }
}
