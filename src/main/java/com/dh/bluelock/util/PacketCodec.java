/*
 * Builds hex-string frames, slices fixed fields out of received hex text, and derives short
 * decimal codes. Most builders join zero-padded hex fields, then put a one-byte length (payload
 * bytes plus one) in front and an XOR checksum from xorChecksum at the end. selectKeyPart decides
 * whether the device id joins a payload. Parsers strip spaces, read fixed character offsets from
 * position 12 onward and append the fields to a list the caller supplies. Code generators hash
 * device, key and date fields through HashUtil, pack hash nibbles with date, slot and count bits
 * into an int, sometimes rotate it, and return its decimal form. All state is static: two
 * SimpleDateFormat instances built at class load from the pattern fields, plus two maps.
 */
package com.dh.bluelock.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Final and all-static, so it is only called through the class. Every builder returns a new
 * string. Every parser appends to the list passed in and returns that same list, so one list can
 * collect the fields of several frames in turn.
 */
public final class PacketCodec {
    /**
     * Static fields initialise in textual order, so both pattern fields must stay above the two
     * formatters that read them at class load. Changing a pattern afterwards does not affect
     * formatters that are already built.
     */
    private static String timePattern = "";
    private static String datePattern = "";
    /**
     * Raw map read only by getCachedValue, which unboxes its entry as an Integer, so any other
     * value type fails at that point.
     */
    private static final Map cache = new ValueCache();
    public static final byte[] emptyBytes = {};
    static final Map tagMap = new TagRegistry();
    /**
     * Formatter used by decodeTimestamp to render decoded instants. The Chinese locale affects
     * locale-sensitive pattern letters such as month and weekday names.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat(timePattern, Locale.CHINA);
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.CHINA);

    /**
     * Baseline two-field layout that most parsers below repeat: spaces are removed, the first
     * twelve characters are skipped, characters 12-19 become one element and 20-21 the next. For
     * "000000000000ABCDEF0112FF" this adds "ABCDEF01" and then "12".
     */
    public static List parseBasicRecord(List result, String raw) {
        String text = removeSpaces(raw);
        // Offsets count characters of the cleaned text, two per byte, so 12-19 is bytes 6-9 and
        // 20-21 is byte 10. A cleaned string shorter than 22 characters throws
        // StringIndexOutOfBoundsException before anything is added.
        String variantText = text.substring(12, 20);
        String deviceId = text.substring(20, 22);
        // Elements are appended after whatever the list already holds, so a caller reusing a list
        // must track its own starting index.
        result.add(variantText);
        result.add(deviceId);
        return result;
    }

    /**
     * Four fixed fields of 8, 2, 4 and 2 characters (ending at position 28), then two optional
     * two-character fields read from positions 28 to 32.
     */
    public static List parseShortRecord(List result, String raw) {
        String text = removeSpaces(raw);
        String serialA = text.substring(12, 20);
        String serialB = text.substring(20, 22);
        String typeC = text.substring(22, 26);
        String typeD = text.substring(26, 28);
        result.add(serialA);
        result.add(serialB);
        result.add(typeC);
        result.add(typeD);
        // The test asks for 34 characters although the optional fields end at 32. A cleaned string
        // of 32 or 33 characters therefore still yields only four elements, and 34 or more yields
        // six.
        if (text.length() >= 34) {
            String serialC = text.substring(28, 30);
            String serialD = text.substring(30, 32);
            result.add(serialC);
            result.add(serialD);
        }
        return result;
    }

    /**
     * Same two-field slice as parseBasicRecord: the list grows by exactly two elements, or the
     * call throws before adding anything.
     */
    public static List parseStatusRecord(List result, String raw) {
        String clean = removeSpaces(raw);
        String firstField = clean.substring(12, 20);
        String secondField = clean.substring(20, 22);
        result.add(firstField);
        result.add(secondField);
        return result;
    }

    /**
     * Five leading fields (8, 2, 2, 2, 2 characters). The fifth is kept as text and is also read
     * as the hex count of the two-character entries that follow.
     */
    public static List parseAmountRecord(List result, String raw) {
        String clean = removeSpaces(raw);
        String firstField = clean.substring(12, 20);
        String secondField = clean.substring(20, 22);
        result.add(firstField);
        result.add(secondField);
        String thirdField = clean.substring(22, 24);
        result.add(thirdField);
        String fourthField = clean.substring(24, 26);
        result.add(fourthField);
        String fifthField = clean.substring(26, 28);
        // The count is hex, so "0A" means ten entries. A non-hex character throws
        // NumberFormatException after four elements have already been added.
        int count = Integer.parseInt(fifthField, 16);
        result.add(fifthField);
        int index = 28;
        // Stops at the count or at the end of the text, whichever comes first. Count 3 on a
        // 32-character string reads entries 28-29 and 30-31 and then stops, leaving seven elements
        // in total.
        for (int i = 0; i < count && index + 2 <= clean.length(); i++) {
            String segment = clean.substring(index, index + 2);
            index += 2;
            result.add(segment);
        }
        return result;
    }

    /**
     * Two-field layout as in parseBasicRecord; needs at least 22 characters after spaces are
     * removed.
     */
    public static List parseVersionRecord(List result, String raw) {
        String text = removeSpaces(raw);
        String serialA = text.substring(12, 20);
        String serialB = text.substring(20, 22);
        result.add(serialA);
        result.add(serialB);
        return result;
    }

    /**
     * Two-field layout; the same offsets and failure behaviour as parseStatusRecord.
     */
    public static List parseNoteRecord(List result, String raw) {
        String clean = removeSpaces(raw);
        String firstField = clean.substring(12, 20);
        String secondField = clean.substring(20, 22);
        result.add(firstField);
        result.add(secondField);
        return result;
    }

    /**
     * A header of four fields (8, 2, 4, 4 characters) is followed by repeated 28-character
     * entries. Each entry splits into 2, 16, 2 and 8 characters, and the last part is decoded as a
     * packed timestamp.
     */
    public static List parseMultiRecord(List result, String raw) {
        String text = removeSpaces(raw);
        String firstField = text.substring(12, 20);
        String secondField = text.substring(20, 22);
        result.add(firstField);
        result.add(secondField);
        String thirdField = text.substring(22, 26);
        result.add(thirdField);
        String fourthField = text.substring(26, 30);
        result.add(fourthField);
        // Integer division drops any partial tail: 86 characters give (86 - 30) / 28 = 2 entries,
        // and 60 characters give 1 entry with two characters left unread. Text under 30 characters
        // already throws at the header slices.
        int entryCount = (text.length() - 30) / 28;
        int index = 30;
        for (int i = 0; i < entryCount; i++) {
            String entryShort = text.substring(index, index + 2);
            index += 2;
            result.add(entryShort);
            String entryLong = text.substring(index, index + 16);
            index += 16;
            result.add(entryLong);
            String entryType = text.substring(index, index + 2);
            index += 2;
            result.add(entryType);
            String timeHex = text.substring(index, index + 8);
            index += 8;
            // Each entry adds four elements, the last being the formatted date from
            // decodeTimestamp rather than raw hex. A bad timestamp adds the fallback string
            // instead of throwing.
            result.add(decodeTimestamp(timeHex));
        }
        return result;
    }

    /**
     * Two-field layout; the list grows by two.
     */
    public static List parseAckRecord(List result, String raw) {
        String clean = removeSpaces(raw);
        String firstField = clean.substring(12, 20);
        String secondField = clean.substring(20, 22);
        result.add(firstField);
        result.add(secondField);
        return result;
    }

    /**
     * Three fixed fields (8, 2, 2 characters), then a body whose size comes from the third field
     * read as hex.
     */
    public static List parseDataRecord(List result, String raw) {
        String clean = removeSpaces(raw);
        String firstField = clean.substring(12, 20);
        String secondField = clean.substring(20, 22);
        result.add(firstField);
        result.add(secondField);
        String fourthField = clean.substring(22, 24);
        result.add(fourthField);
        // Failures in hex parsing, slicing, hex-to-byte conversion or charset lookup all land in
        // the catch. The caller then receives three elements instead of four and sees no error.
        try {
            int length = Integer.parseInt(fourthField, 16);
            // The end index is twice the declared length, counted from the start of the cleaned
            // text: a length byte of 0x14 (20) selects characters 24-39, which is eight bytes. A
            // length of 12 gives an empty body, and anything smaller throws inside the try.
            String bodyHex = clean.substring(24, length * 2);
            byte[] bytes = hexToBytes(bodyHex);
            String decoded = new String(bytes, "");
            result.add(decoded);
        } catch (Exception e) {
            // an undecodable body is left out of the result
        }
        return result;
    }

    /**
     * Two-field layout; at least 22 characters are required.
     */
    public static List parseInfoRecord(List result, String raw) {
        String text = removeSpaces(raw);
        String serialA = text.substring(12, 20);
        String serialB = text.substring(20, 22);
        result.add(serialA);
        result.add(serialB);
        return result;
    }

    /**
     * Seven fields: the eight- and two-character pair, then five two-character fields ending at
     * position 32, so at least 32 characters are needed.
     */
    public static List parseConfigRecord(List result, String raw) {
        String clean = removeSpaces(raw);
        String firstField = clean.substring(12, 20);
        String secondField = clean.substring(20, 22);
        result.add(firstField);
        result.add(secondField);
        String thirdField = clean.substring(22, 24);
        result.add(thirdField);
        String fourthField = clean.substring(24, 26);
        result.add(fourthField);
        String fifthField = clean.substring(26, 28);
        result.add(fifthField);
        String sixthField = clean.substring(28, 30);
        result.add(sixthField);
        String seventhField = clean.substring(30, 32);
        result.add(seventhField);
        return result;
    }

    /**
     * The list grows by one element here. The slice at 20-22 is still taken, so text shorter than
     * 22 characters throws.
     */
    public static List parseResultRecord(List result, String raw) {
        String text = removeSpaces(raw);
        String variantText = text.substring(12, 20);
        result.add(variantText);
        String deviceId = text.substring(20, 22);
        return result;
    }

    /**
     * Two-field layout; identical offsets to parseBasicRecord.
     */
    public static List parseMetaRecord(List result, String raw) {
        String clean = removeSpaces(raw);
        String firstField = clean.substring(12, 20);
        String secondField = clean.substring(20, 22);
        result.add(firstField);
        result.add(secondField);
        return result;
    }

    /**
     * Two-field layout; identical offsets to parseBasicRecord.
     */
    public static List parseReplyRecord(List result, String raw) {
        String text = removeSpaces(raw);
        String firstField = text.substring(12, 20);
        String secondField = text.substring(20, 22);
        result.add(firstField);
        result.add(secondField);
        return result;
    }

    /**
     * Unboxes the map entry stored under a fixed key. A missing entry gives a NullPointerException
     * and a non-Integer value gives a ClassCastException.
     */
    public static final int getCachedValue() {
        return ((Integer) cache.get("")).intValue();
    }

    /**
     * Keeps the low-order digits when the hex form is too long and left-pads with zeros when it is
     * too short: (0x1A3, 2) gives "A3" and (5, 4) gives "0005". Negative values use the
     * two's-complement form, so (-1, 2) gives "FF". Every length byte, field and checksum in the
     * class is sized this way.
     */
    public static String toPaddedHex(int value, int length) {
        String hexText = Integer.toHexString(value).toUpperCase();
        int currentLength = hexText.length();
        if (currentLength > length) {
            return hexText.substring(currentLength - length, currentLength);
        }
        if (currentLength == length) {
            return hexText;
        }
        StringBuffer buffer = new StringBuffer(hexText);
        for (int i = 0; i < length - currentLength; i++) {
            buffer.insert(0, '0');
        }
        return buffer.toString();
    }

    /**
     * Packs a date into 32 bits: year offset in bits 26-31, month 22-25, day 17-21, hour 12-16,
     * minute 6-11, second 0-5. Each shifted value is masked, so an oversized field is cut off
     * instead of spilling into its neighbour. 2024-03-15 10:30:45 sums 0x60000000 + 0xC00000 +
     * 0x1E0000 + 0xA000 + 0x780 + 0x2D into "60DEA7AD".
     */
    private static String encodeTimestamp(int year, int month, int day, int hour, int minute, int second) {
        // Full years become offsets from 2000, while values of 2000 or less pass through
        // unchanged, so callers may pass either 2024 or 24.
        if (year > 2000) {
            year -= 2000;
        }
        int encoded = 0;
        // Year offsets of 32 or more set the sign bit. toPaddedHex still prints all eight digits
        // from the two's-complement form.
        encoded += (year << 26) & 0xfc000000;
        encoded += (month << 22) & 0x3c00000;
        encoded += (day << 17) & 0x3e0000;
        encoded += (hour << 12) & 0x1f000;
        encoded += (minute << 6) & 0xfc0;
        encoded += second & 0x3f;
        return toPaddedHex(encoded, 8);
    }

    /**
     * Hashes seed, product and date, then packs the first hash byte with the half-hour slots of
     * startDate and endDate into a 20-bit value whose decimal form is returned. Only the hour and
     * minute of the start and end dates are read; their day is ignored.
     */
    public static String buildTimeCode(int seed, int product, Date date, Date startDate, Date endDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(1) - 2000;
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        String payload = "";
        // The hash input is five zero-padded hex fields in fixed order: seed (4 digits), then
        // product, year offset, month and day (2 digits each). Seed 258, product 1 and 2024-03-15
        // give "01020118030F".
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(seed, 4)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(product, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(year, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(month, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(day, 2)).toString();
        String hash = HashUtil.hash(HashUtil.encode(payload));
        // A 32-character hash is cut to its first 16 characters before conversion, and only the
        // first resulting byte is used, masked to its unsigned value.
        byte keyByte = (byte) (hexToBytes(hash.length() == 32 ? hash.substring(0, 16) : hash)[0] & 0xff);
        calendar.setTime(startDate);
        // Minutes since midnight divided by 30 gives the half-hour slot 0-47: 09:45 is 585 minutes
        // and slot 19, and 18:00 is slot 36.
        int startIndex = (calendar.get(11) * 60 + calendar.get(12)) / 30 & 0x3f;
        calendar.setTime(endDate);
        // The packing below puts start-slot bits 2-5 in bits 16-19, the low hash nibble in 12-15,
        // end-slot bits 0-3 in 8-11 and the high hash nibble in 4-7. The low nibble holds end-slot
        // bits 4-5 below start-slot bits 0-1. Start 19 and end 36 give 0x4?4?E, the question marks
        // being hash nibbles.
        int endIndex = (calendar.get(11) * 60 + calendar.get(12)) / 30 & 0x3f;
        // the decimal code mixes the hash byte with the half-hour slots of start and end
        String timeCode;
        for (timeCode = String.valueOf(((keyByte & 0xf0) >> 4 & 0xf) << 4
                | (((startIndex & 0xfc) >> 2 & 0xf) << 16 | (keyByte & 0xf) << 12 | (endIndex & 0xf) << 8)
                | ((endIndex & 0x30) >> 4 | (startIndex & 3) << 2) & 0xf); timeCode.length() < 6; timeCode = "" + timeCode) {
        }
        // A slot is at most 47, so the top nibble is at most 11 and the value at most 0xBFFFF
        // (786431). That always fits the six-digit limit tested here.
        return timeCode.length() > 6 ? "" : timeCode;
    }

    /**
     * Payload order is a prefix chosen by type, a fixed field, part of the salt's hash, and the
     * current packed time. The type only selects between two prefix constants.
     */
    public static String buildSignedBlock(String salt, int type) {
        String prefix = 2 == type ? "" : "";
        String hash = HashUtil.hash(HashUtil.encode(salt));
        // For a 32-character hash this takes characters 16-31, the half that the code generators
        // do not read. A hash of any other length is sent whole.
        String traceValue = hash.length() == 32 ? hash.substring(16, 32) : hash;
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(prefix).toString();
        payload = new StringBuilder(String.valueOf(payload)).append("").toString();
        payload = new StringBuilder(String.valueOf(payload)).append(traceValue).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(currentTimestampCode()).toString();
        // The length byte counts payload bytes plus one for the checksum: a 20-character payload
        // is 10 bytes, so the length is 11, written "0B". Most builders below use the same
        // formula.
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        // The checksum covers the length byte and the payload, so XORing every byte of the
        // finished frame gives zero. For payload "0102" the length is "03" and 0x03 ^ 0x01 ^ 0x02
        // = 0x00, so the frame is "03010200".
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Smallest keyed frame: key part and token only. The length byte is computed after
     * selectKeyPart has chosen, so its value follows the token's length.
     */
    public static String buildLengthPrefixed(String deviceId, String token) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Appends one value byte after the key part and parameter. toPaddedHex keeps only the low two
     * digits, so 300 (0x12C) is sent as "2C".
     */
    public static String buildPayloadWithByte(String deviceId, String keyParam, int value) {
        String keyPart = selectKeyPart(deviceId, keyParam);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(keyParam).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(value, 2)).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Takes the device id directly, without selectKeyPart, so it is sent whatever the version
     * string's length. op is one byte and data two bytes: op 5 and data 1000 give "05" and "03E8".
     */
    public static String buildPayloadWithTwoInts(String deviceId, String version, int op, int data) {
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(deviceId).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(version).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(op, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data, 4)).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Four numeric fields follow the token in the order day, year, hour, minute, with widths of 2,
     * 2, 1 and 2 bytes. Values are not range-checked, only cut to those widths.
     */
    public static String buildPayloadWithDateTime(String deviceId, String token, int day, int year, int hour, int minute) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(day, 4)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(year, 4)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(hour, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(minute, 4)).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Like buildPayloadWithDateTime with a fifth one-byte field. The widths run 2, 2, 1, 2, 1
     * bytes, adding 16 hex characters after the token.
     */
    public static String buildPayloadWithDateTimeExt(String deviceId, String token, int data, int data2, int data3, int data4, int data5) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data, 4)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data2, 4)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data3, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data4, 4)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data5, 2)).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Six one-byte fields follow the token: the year offset, data2 to data5 as given, and then the
     * seconds wrapped modulo 60.
     */
    public static String buildPayloadWithValidity(String deviceId, String token, int data, int data2, int data3, int data4, int data5, int data6) {
        // Years above 2000 are reduced to an offset so they fit one byte: 2025 becomes 25, sent as
        // "19".
        int year = data > 2000 ? data - 2000 : data;
        // Wraps rather than rejects: 75 becomes 15. A negative input stays negative and is sent as
        // its two's-complement low byte, so -7 becomes "F9".
        int second = data6 % 60;
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(year, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data2, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data3, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data4, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data5, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(second, 2)).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * The caller's text goes between the token and the numeric fields, inserted as is. The length
     * byte divides the payload length by two, so an odd-length text makes it round down.
     */
    public static String buildPayloadWithString(String deviceId, String token, int data, int slot, String text) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(text).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data, 4)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(slot, 2)).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * hours and minutes are optional one-byte tails, each left out when it is -1. (2, 30) adds
     * "021E" after data2, and (2, -1) adds "02".
     */
    public static String buildPayloadWithStringAndCounts(String deviceId, String token, int data, int data2, String text, int hours, int minutes) {
        String keyPart = selectKeyPart(deviceId, token);
        String str2 = "";
        if (-1 != hours) {
            str2 = toPaddedHex(hours, 2);
        }
        String minutesText = -1 != minutes ? new StringBuilder(String.valueOf(str2)).append(toPaddedHex(minutes, 2)).toString() : str2;
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(text).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data, 4)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data2, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(minutesText).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Builds a value-byte frame with trailing text. If the selector test passes, that frame is
     * dropped and buildPayloadWithDates produces the result instead, with mode "FFFFFFFF", null
     * for date and the current time for date2.
     */
    public static String buildPayloadWithMessage(String deviceId, String keyParam, int value, String text) {
        String keyPart = selectKeyPart(deviceId, keyParam);
        String str2 = "";
        str2 = new StringBuilder(String.valueOf(str2)).append(keyPart).toString();
        str2 = new StringBuilder(String.valueOf(str2)).append(keyParam).toString();
        str2 = new StringBuilder(String.valueOf(str2)).append(toPaddedHex(value, 2)).toString();
        String payload = new StringBuilder(String.valueOf(str2)).append(text).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        String selector = "";
        if (selector.equals("")) {
            // keyPart is passed where a device id is expected. Because keyParam goes in unchanged,
            // selectKeyPart inside buildPayloadWithDates takes the same branch and yields the same
            // key part again.
            return buildPayloadWithDates(keyPart, keyParam, value, text, "FFFFFFFF", (Date) null, Calendar.getInstance().getTime());
        }
        return packet;
    }

    /**
     * The end point is always the last second of the given day: encodeTimestamp receives 23:59:59,
     * so 2025-06-30 is encoded as 2025-06-30 23:59:59 after the mode field.
     */
    public static String buildPayloadWithExpiry(String deviceId, String token, int data, String text, String mode, int yearIn, int month, int day) {
        // Reducing the year here means encodeTimestamp's own check over 2000 changes nothing, so
        // 2025 and 25 produce the same frame.
        int year = yearIn > 2000 ? yearIn - 2000 : yearIn;
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(text).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(mode).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(encodeTimestamp(year, month, day, 23, 59, 59)).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * The second date argument is encoded first: the payload carries date2's timestamp, then
     * date's, each as eight hex digits from encodeTimestamp. A null date skips its encoding step.
     */
    public static String buildPayloadWithDates(String deviceId, String keyParam, int value, String text, String mode, Date date, Date date2) {
        String f2 = "";
        if (date2 != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date2);
            // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH (zero-based, hence +1),
            // DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND.
            f2 = encodeTimestamp(calendar.get(1), calendar.get(2) + 1, calendar.get(5), calendar.get(11), calendar.get(12), calendar.get(13));
        }
        String f3 = "";
        if (date != null) {
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date);
            f3 = encodeTimestamp(calendar2.get(1), calendar2.get(2) + 1, calendar2.get(5), calendar2.get(11), calendar2.get(12), calendar2.get(13));
        }
        String keyPart = selectKeyPart(deviceId, keyParam);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(keyParam).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(value, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(text).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(mode).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(f2).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(f3).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Each entry of codes is paired with the timestamp at the same index in dates, and the count
     * comes from codes alone. If dates is shorter than codes, the call throws
     * IndexOutOfBoundsException; extra dates are ignored.
     */
    public static String buildPayloadWithLists(String deviceId, String keyParam, int value, List codes, List extraDates, List dates) {
        int countA = codes.size();
        String tailBlock = "";
        for (int i = 0; i < countA; i++) {
            Date dateAt = (Date) dates.get(i);
            Calendar reusableCalendar = Calendar.getInstance();
            reusableCalendar.setTime(dateAt);
            String encodedTime = encodeTimestamp(reusableCalendar.get(1), reusableCalendar.get(2) + 1, reusableCalendar.get(5), reusableCalendar.get(11), reusableCalendar.get(12), reusableCalendar.get(13));
            tailBlock = new StringBuilder(String.valueOf(tailBlock)).append((String) codes.get(i)).append(encodedTime).toString();
        }
        String extraBlock = "";
        // The extra block holds one timestamp per code index, with no codes. A non-empty
        // extraDates shorter than codes throws, and a null or empty list skips the block.
        if (extraDates != null && !extraDates.isEmpty()) {
            for (int i2 = 0; i2 < countA; i2++) {
                Date itemDate = (Date) extraDates.get(i2);
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(itemDate);
                String timeFragment = encodeTimestamp(calendar2.get(1), calendar2.get(2) + 1, calendar2.get(5), calendar2.get(11), calendar2.get(12), calendar2.get(13));
                extraBlock = new StringBuilder(String.valueOf(extraBlock)).append(timeFragment).toString();
            }
        }
        String payload = "";
        // The device id is used directly here, not through selectKeyPart. It is followed by
        // keyParam, the value byte, the one-byte code count, the code/timestamp pairs and the
        // extra timestamps; with two codes the count byte is "02".
        payload = new StringBuilder(String.valueOf(payload)).append(deviceId).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(keyParam).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(value, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(countA, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(tailBlock).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(extraBlock).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Key part, token and caller text. The text has no length field of its own, so only the frame
     * length byte covers it.
     */
    public static String buildPayloadWithStrings(String deviceId, String token, String text) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(text).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Here the text is turned into bytes and hex, preceded by a two-byte opValue, the counter, a
     * fixed field and the body's byte count. "AB" becomes "02" followed by "4142".
     */
    public static String buildPayloadWithHexBody(String deviceId, String keyParam, String counter, int opValue, String text) {
        String keyPart = selectKeyPart(deviceId, keyParam);
        // String.getBytes() without a charset uses the platform default, so non-ASCII text can
        // encode to more bytes than it has characters.
        String bodyHex = bytesToHex(text.getBytes());
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(keyParam).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(opValue, 4)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(counter).toString();
        payload = new StringBuilder(String.valueOf(payload)).append("").toString();
        // The byte count uses two hex digits, so a body over 255 bytes keeps only the low byte of
        // its length. The frame length byte still counts the whole body.
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(bodyHex.length() / 2, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(bodyHex).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String full = "";
        full = new StringBuilder(String.valueOf(full)).append(lengthHex).toString();
        full = new StringBuilder(String.valueOf(full)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        full = new StringBuilder(String.valueOf(full)).append(check).toString();
        return full;
    }

    /**
     * Derives a six-digit code from a start date and a duration in minutes. The hash covers the
     * device id, the key and the date down to the hour. The packed value carries the hour, the
     * ten-minute block and the number of quarter hours.
     */
    public static String generateShortCode(String deviceId, String keyParam, Date date, int duration) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(1) - 2000;
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        // Ten-minute block within the hour, 0-5: minute 47 gives 4.
        int timeStamp = (int) ((calendar.get(12) + 0.0d) / 10.0d);
        // Rounds the duration to the nearest quarter hour: 120 minutes gives 127.5 / 15, so 8, and
        // 38 minutes gives 3.
        int durationSlots = (int) ((duration + 7.5d) / 15.0d);
        // Quarter hours left until midnight, plus three: at 22:10 it is (1440 - 1330 + 45) / 15 =
        // 10.33, so 10, and at 00:00 it is 99.
        int curveIndex = (int) ((1440 - (hour * 60 + minute) + 45.0d) / 15.0d);
        // the duration is capped at the quarter hours left in the day
        if (durationSlots <= curveIndex) {
            curveIndex = durationSlots;
        }
        String payload = "";
        // deviceId and keyParam each need at least four characters, or substring throws. The hash
        // input is the device id without its first four characters, the first four characters of
        // keyParam, then year offset, month, day and hour as two hex digits each.
        payload = new StringBuilder(String.valueOf(payload)).append(deviceId.substring(4, deviceId.length())).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(keyParam.substring(0, 4)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(year, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(month, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(day, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(hour, 2)).toString();
        String hash = HashUtil.hash(HashUtil.encode(payload));
        String k1 = hash.length() == 32 ? hash.substring(0, 16) : hash;
        // The hour is split across nibbles: bits 2-4 go to bits 16-18, and bits 0-1 go to bits 2-3
        // of the low nibble, beside bits 1-2 of the block. Bit 0 of the block tops the slot nibble
        // at bit 11.
        int hourHigh = (hour & 0x1f) >> 2;
        int hourLow = (hour & 3) << 2 | (timeStamp & 7) >> 1;
        int slotHigh = (timeStamp & 1) << 3 | (curveIndex & 0x7f) >> 4;
        int slotLow = curveIndex & 0xf;
        String timeCode;
        // Worked case, 22:10 with 120 minutes: hourHigh 5, hourLow 8, slotHigh 8, slotLow 8. That
        // gives 0x5?888, where ? is the low hash nibble at bits 12-15, and the value is printed in
        // decimal.
        for (timeCode = String.valueOf(slotHigh << 8 | ((hexToBytes(k1)[0] & 0xf) << 12 | hourHigh << 16) | slotLow << 4 | hourLow); timeCode.length() < 6; timeCode = ""
                + timeCode) {
        }
        // hourHigh is at most 5, so the value stays below 0x60000 (393216) and never exceeds six
        // digits.
        return timeCode.length() > 6 ? "" : timeCode;
    }

    /**
     * Seven-digit code from a date, an offset and two more inputs. The year here is an offset from
     * 2016, not from 2000 as in the time-slot codes. The hash covers the device id from character
     * 4, the first four characters of keyParam, and the date and offset bytes.
     */
    public static String generateDateCode(String deviceId, String keyParam, Date date, int offset, int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(1) - 2016;
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(deviceId.substring(4, deviceId.length())).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(keyParam.substring(0, 4)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(year, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(month, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(day, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(offset, 2)).toString();
        String hash = HashUtil.hash(HashUtil.encode(payload));
        // The key byte is not masked here, but each later use masks it, so its sign does not reach
        // the code.
        byte keyByte = hexToBytes(hash.length() == 32 ? hash.substring(0, 16) : hash)[0];
        String protectedKey;
        // Layout: bits 0-3 low key nibble; 4-7 day bits 0-2 above offset bit 4; 8-11 month bits
        // 0-1 above day bits 3-4; 12-15 month bits 2-3, with minutes shifted to bit 14 and hours
        // to bit 15; 16-19 offset bits 0-3; 20-22 key bits 4-6. June 13 with offset 5 gives
        // nibbles A, 9 and 5 at bits 4, 8 and 16.
        for (protectedKey = String.valueOf(keyByte & 0xf | ((keyByte >> 4 & 7) << 20 | (offset & 0xf) << 16
                | (hours << 3 | minutes << 2 | month >> 2 & 3) << 12 | ((month & 3) << 2 | day >> 3 & 3) << 8
                | (1 & offset >> 4 | (day & 7) << 1) << 4)); protectedKey.length() < 7; protectedKey = "" + protectedKey) {
        }
        // The top field is at most 7, so with hours and minutes of 0 or 1 the value is below
        // 0x800000 (8388608) and fits seven digits.
        return protectedKey.length() > 7 ? "" : protectedKey;
    }

    /**
     * Same hash input pattern as generateDateCode, with amount in place of offset. The packed
     * value holds days, unit and flag bits, the date and the amount.
     */
    public static String generateDateCodeExt(String deviceId, String keyParam, Date startDate, int amount, int days, int unit, int flag) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        int year = cal.get(1) - 2016;
        int month = cal.get(2) + 1;
        int day = cal.get(5);
        String input = "";
        input = new StringBuilder(String.valueOf(input)).append(deviceId.substring(4, deviceId.length())).toString();
        input = new StringBuilder(String.valueOf(input)).append(keyParam.substring(0, 4)).toString();
        input = new StringBuilder(String.valueOf(input)).append(toPaddedHex(year, 2)).toString();
        input = new StringBuilder(String.valueOf(input)).append(toPaddedHex(month, 2)).toString();
        input = new StringBuilder(String.valueOf(input)).append(toPaddedHex(day, 2)).toString();
        input = new StringBuilder(String.valueOf(input)).append(toPaddedHex(amount, 2)).toString();
        String hashed = HashUtil.hash(HashUtil.encode(input));
        String digest = hashed.length() == 32 ? hashed.substring(0, 16) : hashed;
        // days keeps only its low three bits, so 9 gives the same code as 1.
        int daysBits = days & 7 & 0xf;
        // Low nibble: unit bit 0 at bit 3, flag bit 0 at bit 2, month bits 2-3 at bits 0-1. Unit
        // 1, flag 0 and month 6 give 8 | 1 = 9.
        int flagBits = ((unit & 1) << 3 | (flag & 1) << 2 | (month & 0xf) >> 2) & 0xf;
        int monthBits = ((month & 3) << 2 | (day & 0x1f) >> 3) & 0xf;
        // Amount bit 4 sits at the bottom of the day nibble and bits 0-3 form their own nibble.
        // Amount 20 (0b10100) gives dayBits low bit 1 and amountBits 4; amounts above 31 lose
        // their higher bits.
        int dayBits = ((day & 7) << 1 | (amount & 0x1f) >> 4) & 0xf;
        int amountBits = amount & 0xf;
        String timeCode;
        for (timeCode = String.valueOf((hexToBytes(digest)[0] & 0x3f) << 16 | daysBits << 20 | monthBits << 12 | dayBits << 8 | amountBits << 4 | flagBits); timeCode.length()
                < 7; timeCode = "" + timeCode) {
        }
        // Every field is masked, so the value is at most 0x7FFFFF (8388607) and always fits the
        // seven-digit limit.
        return timeCode.length() > 7 ? "" : timeCode;
    }

    /**
     * Eight-digit code packing a year offset from 2016, an aging value, the day, the month, an
     * active flag and hash bits. The hash input starts with the current month from a fresh
     * Calendar, not the month of date, so the same arguments hash differently from one month to
     * the next.
     */
    public static String generateFlagCode(String deviceId, String keyParam, Date date, int aging, boolean active) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(1) - 2016;
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        String checkHex = toPaddedHex(Calendar.getInstance().get(2) + 1, 2);
        // deviceId needs at least two characters. The hash input is the current month byte, the
        // device id without its first two characters, and then the whole keyParam.
        String deviceTail = new StringBuilder(String.valueOf(checkHex)).append(deviceId.substring(2, deviceId.length())).toString();
        String hash = HashUtil.hash(HashUtil.encode(new StringBuilder(String.valueOf(deviceTail)).append(keyParam).toString()));
        if (hash.length() == 32) {
            hash = hash.substring(0, 16);
        }
        byte keyByte = (byte) (hexToBytes(hash)[0] & 0xff);
        // Only bit 0 of the second hash byte is used, and it ends up in the low nibble.
        byte lowBit = (byte) (hexToBytes(hash)[1] & 1);
        // Nibble positions from the top: k1 bits 24-27, k3 20-23, k7 16-19, k2 12-15, k4 8-11, k6
        // 4-7, k5 0-3. aging is split, with bits 1-4 in k2 and bit 0 at the top of k3 above day
        // bits 2-4. Day bits 0-1 share k4 with month bits 2-3.
        int k1 = year & 0xf;
        int k2 = aging >> 1 & 0xf;
        int k3 = ((aging & 1) << 3 | day >> 2) & 0xf;
        int k4 = ((day & 3) << 2 | month >> 2) & 0xf;
        // Low nibble: month bits 0-1 at bits 2-3, active at bit 1 and the hash bit at bit 0. Month
        // 6 with active true gives 8 | 2 = 10, plus the hash bit.
        int k5 = (lowBit & 1 | (((active ? 1 : 0) & 1) << 1 | (month & 3) << 2)) & 0xf;
        int k6 = (keyByte & 0xf0) >> 4 & 0xf;
        int k7 = keyByte & 0xf;
        // Logs the seven fields run together, then the packed value, only when debugLog's flag is
        // on.
        debugLog("" + k1 + "" + k2 + "" + k3 + "" + k4 + "" + k5 + "" + k6 + "" + k7);
        int keyPart = k5 | (k7 << 16 | (k3 << 20 | k1 << 24) | k2 << 12 | k4 << 8 | k6 << 4);
        debugLog("" + keyPart);
        String code;
        for (code = String.valueOf(keyPart); code.length() < 8; code = "" + code) {
        }
        return code.length() > 8 ? "" : code;
    }

    /**
     * Seven-digit code covering a from/to range. The hash binds the device id, cipherName and the
     * from date down to the hour. The to day and hour, a span class and a flag are packed, rotated
     * and printed in decimal.
     */
    public static String generateDualTimeCode(String deviceId, String cipherName, Date fromDate, Date toDate, int flag) {
        Calendar fromCal = Calendar.getInstance();
        Calendar toCal = Calendar.getInstance();
        toCal.setTime(toDate);
        fromCal.setTime(fromDate);
        int toYear = toCal.get(1);
        int fromYear = fromCal.get(1);
        // Span class: 2 when the end falls in a later year, else 1 when its month is later, else
        // 0. Days within the same month are not compared.
        int span = toYear > fromYear ? 2 : toCal.get(2) > fromCal.get(2) ? 1 : 0;
        int toDay = toCal.get(5);
        int toHour = toCal.get(11);
        // An hour after 12 counts as afternoon, so 12:xx gives 0 and 13:00 onward gives 1.
        int afternoon = fromCal.get(11) > 12 ? 1 : 0;
        // cipherName and deviceId each need at least four characters. The year offset, month, day
        // and hour of fromDate follow as two hex digits each.
        String hash = HashUtil.hash(HashUtil.encode(new StringBuilder(String.valueOf(deviceId.substring(4, deviceId.length()))).append(cipherName.substring(0, 4))
                .append(toPaddedHex(fromCal.get(1) - 2000, 2)).append(toPaddedHex(fromCal.get(2) + 1, 2)).append(toPaddedHex(fromCal.get(5), 2))
                .append(toPaddedHex(fromCal.get(11), 2)).toString()));
        if (hash.length() == 32) {
            hash = hash.substring(0, 16);
        }
        byte firstByte = hexToBytes(hash)[0];
        // Nine hash bits: bit 0 of the second byte becomes bit 8, above all eight bits of the
        // first byte.
        int hashBits = (hexToBytes(hash)[1] & 1) << 8 | firstByte & 0xff;
        // dayBits keeps toDay bits 0, 3 and 4 (mask 0x19) and fills bits 1 and 2 with hash bits 0
        // and 1; toDay bits 1 and 2 move into mixBits instead. hourBits does the same to toHour,
        // with hash bits 2 and 3 in bits 1 and 2.
        int dayBits = (hashBits & 1) << 1 | (toDay & 0x1f & 0x19 | (hashBits & 2) >> 1 << 2);
        int hourBits = toHour & 0x1f & 0x19 | (hashBits & 8) >> 3 << 2 | (hashBits & 4) >> 2 << 1;
        // mixBits keeps hash bits 4-8 and puts toHour bit 2, toHour bit 1, toDay bit 2 and toDay
        // bit 1 into bits 3 down to 0. Those four bits become the rotation amount.
        int mixBits = hashBits & 0x1f0 | ((toHour & 4) >> 2 << 3 | (toHour & 2) >> 1 << 2 | (toDay & 4) >> 2 << 1 | (toDay & 2) >> 1);
        // The shift therefore comes from the end time, not from the hash. toDay 6 and toHour 14
        // give 15; toDay 1 and toHour 9 give 0, and then the mask is zero and the rotation leaves
        // the code unchanged.
        int shift = mixBits & 0xf;
        // 19-bit layout: bits 16-18 hold span and flag; 12-15 dayBits 1-4; 8-11 dayBits 0 with
        // afternoon and hourBits 3-4; 4-7 hourBits 0-2 above hash bit 8; 0-3 hash bits 4-7.
        int code = ((hourBits & 7) << 1 | (mixBits & 0x100) >> 8 & 1) << 4 | ((span & 3 | (flag & 1) << 2) << 16 | (dayBits >> 1 & 0xf) << 12
                | ((dayBits & 1) << 3 | (afternoon & 1) << 2 | hourBits >> 3 & 3) << 8) | (mixBits & 0xf0) >> 4;
        int mask = 0;
        // mask ends as 2^shift - 1, the low shift bits, which the rotation moves to the top of the
        // 19-bit field. Code 5 with shift 1 becomes (1 << 18) | 2 = 0x40002.
        for (int i = 0; i < shift; i++) {
            mask += 1 << i;
        }
        // rotates the 19-bit code right by the shift taken from the hash
        int rotated = (code & mask) << 19 - shift | code >> shift;
        String timeCode;
        // The rotated nibbles move up one place (bits 0-3 to 4-7 and so on, bits 16-18 to 20-22),
        // and shift fills the freed low nibble. The result is at most 0x7FFFFF, which is seven
        // digits.
        for (timeCode = String.valueOf(shift | ((rotated & 0xf) << 4 | ((0xf0000 & rotated) >> 16 << 20 | (0xf000 & rotated) >> 12 << 16
                | (rotated & 0xf00) >> 8 << 12 | (rotated & 0xf0) >> 4 << 8))); timeCode.length() < 7; timeCode = "" + timeCode) {
        }
        return timeCode.length() > 7 ? "" : timeCode;
    }

    /**
     * Each Integer becomes one byte after an item-count byte. A non-Integer element throws
     * ClassCastException, and values over 255 keep only their low byte: [3, 16] gives "02" then
     * "03" and "10".
     */
    public static String buildPayloadWithList(String deviceId, String token, List items) {
        String keyPart = selectKeyPart(deviceId, token);
        String blob = "";
        String countHex = toPaddedHex(items.size(), 2);
        for (int i = 0; i < items.size(); i++) {
            int value = ((Integer) items.get(i)).intValue();
            blob = new StringBuilder(String.valueOf(blob)).append(toPaddedHex(value, 2)).toString();
        }
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(countHex).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(blob).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Six-digit code from a date and a 10-bit count, bound by a hash of amount, product and the
     * date. Unlike buildTimeCodeWithSlots, the packed value is not rotated.
     */
    public static String generateDateAmountCode(Date date, int amount, int product, int count, int flag) {
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date);
        int year = calendar2.get(1) - 2000;
        int month = calendar2.get(2) + 1;
        int day = calendar2.get(5);
        String shiftKey = "";
        shiftKey = new StringBuilder(String.valueOf(shiftKey)).append(toPaddedHex(amount, 4)).toString();
        shiftKey = new StringBuilder(String.valueOf(shiftKey)).append(toPaddedHex(product, 2)).toString();
        shiftKey = new StringBuilder(String.valueOf(shiftKey)).append(toPaddedHex(year, 2)).toString();
        shiftKey = new StringBuilder(String.valueOf(shiftKey)).append(toPaddedHex(month, 2)).toString();
        shiftKey = new StringBuilder(String.valueOf(shiftKey)).append(toPaddedHex(day, 2)).toString();
        String hash = HashUtil.hash(HashUtil.encode(shiftKey));
        byte secretByte = (byte) (hexToBytes(hash.length() == 32 ? hash.substring(0, 16) : hash)[0] & 0xff);
        // The count is cut to 10 bits, so 1024 gives the same code as 0. Its bits 7-9 go to bits
        // 16-19, bits 3-6 to 8-11, and bits 0-2 to 5-7 above the flag at bit 4; the hash byte's
        // nibbles fill 12-15 and 0-3.
        int countBits = count & 0x3ff;
        String timeCode;
        // Count 300 (0b100101100) with flag 1 gives the nibbles 2, hash high, 5, 9, hash low. The
        // top nibble is at most 7, so the value stays within 0x7FFFF (524287).
        for (timeCode = String.valueOf(((1 & flag | (countBits & 7) << 1) & 0xf) << 4
                | (((countBits & 0x380) >> 7 & 0xf) << 16 | (secretByte & 0xf0) >> 4 << 12 | ((countBits & 0x78) >> 3 & 0xf) << 8) | secretByte & 0xf); timeCode.length()
                < 6; timeCode = "" + timeCode) {
        }
        return timeCode.length() > 6 ? "" : timeCode;
    }

    /**
     * Each byte is masked with 255 so negative bytes print as 80-FF instead of sign-extending. It
     * is then converted to hex, upper-cased and appended in array order.
     */
    public static String bytesToHex(byte[] bytes) {
        String bs = "";
        for (int i = 0; i < bytes.length; i++) {
            int v1 = bytes[i] & 255;
            String f2 = Integer.toHexString(v1);
            if (f2.length() == 1) {
                f2 = "" + f2;
            }
            String upper = f2.toUpperCase();
            bs = new StringBuilder(String.valueOf(bs)).append(upper).toString();
        }
        return bs;
    }

    /**
     * Three fields of 8, 2 and 2 characters from position 12; needs at least 24 characters after
     * spaces are removed.
     */
    public static List parseStateRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        String substring3 = replace.substring(22, 24);
        list.add(substring);
        list.add(substring2);
        list.add(substring3);
        return list;
    }

    /**
     * Decodes character pairs: each character goes through Byte.decode, the first is shifted left
     * four bits and XORed with the second. The output holds length / 2 bytes, so a trailing odd
     * character is ignored. "12" yields 0x10 ^ 0x02 = 0x12.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] buf = new byte[hex.length() / 2];
        byte[] digits = hex.getBytes();
        for (int i = 0; i < digits.length / 2; i++) {
            byte c1 = digits[i * 2];
            byte c2 = digits[(i * 2) + 1];
            byte b2 = (byte) (Byte.decode(new StringBuilder(String.valueOf("")).append(new String(new byte[]{c1}))
                    .toString()).byteValue() << 4);
            byte b3 = Byte.decode(new StringBuilder(String.valueOf("")).append(new String(new byte[]{c2}))
                    .toString()).byteValue();
            buf[i] = (byte) (b3 ^ b2);
        }
        return buf;
    }

    /**
     * The body is a fixed literal followed by "ffffffff", framed with a length byte and checksum
     * like the other builders but with no caller input.
     */
    public static String buildFixedPayload() {
        String packet = new StringBuilder("").append("ffffffff").toString();
        String lengthHex = toPaddedHex((packet.length() / 2) + 1, 2);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(lengthHex).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(packet).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(packet).toString());
        payload = new StringBuilder(String.valueOf(payload)).append(check).toString();
        return payload;
    }

    /**
     * Same hash input and half-hour slots as buildTimeCode, but only three hash bits enter a
     * 15-bit code. That code is rotated right by the hash byte's low nibble (0-15) and emitted
     * with the shift in the low nibble.
     */
    public static String buildTimeCodeWithSlots(int seed, int product, Date date, Date startDate, Date endDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(1) - 2000;
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        String sequence = "";
        sequence = new StringBuilder(String.valueOf(sequence)).append(toPaddedHex(seed, 4)).toString();
        sequence = new StringBuilder(String.valueOf(sequence)).append(toPaddedHex(product, 2)).toString();
        sequence = new StringBuilder(String.valueOf(sequence)).append(toPaddedHex(year, 2)).toString();
        sequence = new StringBuilder(String.valueOf(sequence)).append(toPaddedHex(month, 2)).toString();
        sequence = new StringBuilder(String.valueOf(sequence)).append(toPaddedHex(day, 2)).toString();
        String hash = HashUtil.hash(HashUtil.encode(sequence));
        int hashLength = hash.length();
        byte checkByte = (byte) (hexToBytes(hashLength == 32 ? hash.substring(0, 16) : hash)[0] & 0xff);
        calendar.setTime(startDate);
        int startIndex = (calendar.get(11) * 60 + calendar.get(12)) / 30 & 0x3f;
        calendar.setTime(endDate);
        int endIndex = (calendar.get(11) * 60 + calendar.get(12)) / 30 & 0x3f;
        int shift = checkByte & 0xf;
        // 15-bit layout: bits 0-2 hash bits 4-6; bit 3 end-slot bit 0; bits 4-7 end-slot bits 1-4;
        // bits 8-11 start-slot bits 0-2 above end-slot bit 5; bits 12-14 start-slot bits 3-5.
        int code = (endIndex & 1) << 3 | checkByte >> 4 & 7
                | (((startIndex & 7) << 1 | endIndex >> 5 & 1) << 8 | (startIndex >> 3 & 7) << 12 | (endIndex >> 1 & 0xf) << 4);
        int mask = 0;
        // mask collects the low shift bits, which the rotation moves to the top of the 15-bit
        // field: code 5 with shift 1 becomes (1 << 14) | 2 = 0x4002. Shift 0 and shift 15 both
        // leave the code unchanged.
        for (int i = 0; i < shift; i++) {
            mask += 1 << i;
        }
        // rotates the 15-bit code right by the shift taken from the hash
        int rotated = (code & mask) << 15 - shift | code >> shift;
        String timeCode;
        // The rotated nibbles move up one place and the shift fills the low nibble. The rotated
        // value is below 2^15, so the result is at most 0x7FFFF (524287) and never needs more than
        // six digits.
        for (timeCode = String.valueOf(shift & 0xf
                | ((rotated & 0xf) << 4 | ((0xf000 & rotated) >> 12 << 16 | (rotated & 0xf00) >> 8 << 12 | (rotated & 0xf0) >> 4 << 8))); timeCode.length()
                < 6; timeCode = "" + timeCode) {
        }
        return timeCode.length() > 6 ? "" : timeCode;
    }

    /**
     * Returns characters 6-7 when the spaceless text has at least 8 characters and starts with a
     * fixed marker; otherwise it returns the fallback constant.
     */
    public static String extractSuffix(String text) {
        String clean = text.replace(" ", "");
        return 8 <= clean.length() && "".equals(clean.substring(0, 4)) ? clean.substring(6, 8) : "";
    }

    /**
     * Same frame as buildLengthPrefixed: key part and token, with length byte and checksum.
     */
    public static String buildKeyedPayload(String deviceId, String token) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * The current time is read on each call, so two calls a second apart give different frames and
     * checksums. data follows the time as two bytes.
     */
    public static String buildPayloadWithTimeAndInt(String deviceId, String token, int data) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        String timeHex = currentTimestampCode();
        payload = new StringBuilder(String.valueOf(payload)).append(timeHex).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data, 4)).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Two one-byte values after the key part and token: value 1 and data 255 add "01FF".
     */
    public static String buildPayloadWithTwoIntsB(String deviceId, String token, int value, int data) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(value, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data, 2)).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * The device id goes in directly. The fields are p3 (2 bytes), p4 (1), p5 (2) and p6 (2),
     * adding 14 hex characters after the token.
     */
    public static String buildPayloadWithFourFields(String deviceId, String token, int p3, int p4, int p5, int p6) {
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(deviceId).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(p3, 4)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(p4, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(p5, 4)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(p6, 4)).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Same field order as the first frame in buildPayloadWithMessage, but the device id is used
     * directly and this frame is always returned.
     */
    public static String buildPayloadWithTextB(String deviceId, String keyParam, int value, String text) {
        String str1 = "";
        str1 = new StringBuilder(String.valueOf(str1)).append(deviceId).toString();
        str1 = new StringBuilder(String.valueOf(str1)).append(keyParam).toString();
        str1 = new StringBuilder(String.valueOf(str1)).append(toPaddedHex(value, 2)).toString();
        str1 = new StringBuilder(String.valueOf(str1)).append(text).toString();
        String payload = str1;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Same layout as buildPayloadWithStrings: key part, token, then raw text.
     */
    public static String buildKeyedTextPayload(String deviceId, String token, String text) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(text).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Seven-digit code for a period starting at date. The end is date plus amount days (unit 0) or
     * months (any other unit). The code records which calendar fields moved and by how much, bound
     * to a hash of device id, key and start date.
     */
    public static String generateIntervalCode(String deviceId, String keyParam, Date date, int amount, int mode, int unit) {
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date);
        calendar.setTime(date);
        if (unit == 0) {
            // Calendar field 5 is DAY_OF_MONTH and 2 is MONTH. add rolls over into larger fields,
            // so Jan 25 plus 10 days is Feb 4.
            calendar2.add(5, amount);
        } else {
            calendar2.add(2, amount);
        }
        int yearDiff = calendar2.get(1) - calendar.get(1);
        int yearFlag = yearDiff > 0 ? 1 : 0;
        // The differences are between field values, not elapsed time: Jan 25 to Feb 4 gives
        // monthDiff 1 and dayDiff 4 - 25 = -21. Dec 20 plus one month gives monthDiff -11 with
        // yearFlag 1.
        int monthDiff = calendar2.get(2) - calendar.get(2);
        int dayDiff = calendar2.get(5) - calendar.get(5);
        // keyParam needs at least six characters here, two more than the other generators take,
        // and deviceId at least four.
        String payload = HashUtil.encode(new StringBuilder(String.valueOf(deviceId.substring(4, deviceId.length()))).append(keyParam.substring(0, 6))
                .append(toPaddedHex(calendar.get(1) - 2000, 2)).append(toPaddedHex(calendar.get(2) + 1, 2)).append(toPaddedHex(calendar.get(5), 2))
                .toString());
        String hash = HashUtil.hash(payload);
        if (hash.length() == 32) {
            hash = hash.substring(0, 16);
        }
        // Two hash bytes are used; each is masked where it is used, so their sign does not spread
        // into the code.
        byte firstByte = hexToBytes(hash)[0];
        byte secondByte = hexToBytes(hash)[1];
        int monthFlag = monthDiff > 0 ? 1 : 0;
        int dayFlag = dayDiff > 0 ? 1 : 0;
        // The sign travels separately in the flags, and the layout takes absolute values: -21
        // becomes dayFlag 0 with absDay 21.
        int absMonth = Math.abs(monthDiff);
        int absDay = Math.abs(dayDiff);
        String timeCode;
        // Layout: bits 20-23 monthFlag, with yearFlag at bit 21 and mode from bit 22; 16-19 low
        // nibble of the first hash byte; 12-15 dayFlag above absDay bits 2-4; 8-11 absDay bits 0-1
        // above two bits of the second hash byte; 4-7 high nibble of the first byte; 0-3 absMonth.
        // absDay 21 puts 5 in bits 12-14 and sets bit 10.
        for (timeCode = String.valueOf((secondByte & 3 | (absDay & 3) << 2) << 8 | ((firstByte & 0xf) << 16
                | (monthFlag & 1 | (mode << 2 | (yearFlag & 1) << 1)) << 20 | ((1 & dayFlag) << 3 | (absDay & 0x1f) >> 2) << 12)
                | (firstByte & 0xf0) >> 4 << 4 | absMonth & 0xf); timeCode.length() < 7; timeCode = "" + timeCode) {
        }
        // With mode 0 or 1 the top nibble is at most 7, which keeps the value within 0x7FFFFF
        // (8388607) and seven digits.
        return timeCode.length() > 7 ? "" : timeCode;
    }

    /**
     * Lines are joined without separators after a count byte. Each line enters the checksum
     * through hexToBytes, so every line must be even-length hex to keep later byte pairs aligned.
     */
    public static String buildPayloadWithListB(String deviceId, String token, List lines) {
        String keyPart = selectKeyPart(deviceId, token);
        String lineBlob = "";
        int countValue = lines.size();
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.get(i);
            lineBlob = new StringBuilder(String.valueOf(lineBlob)).append(line).toString();
        }
        String countHex = toPaddedHex(countValue, 2);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(countHex).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(lineBlob).toString();
        String packet = payload;
        String lengthHex = toPaddedHex((packet.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(packet).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(packet).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(check).toString();
        return frame;
    }

    /**
     * Six-digit code with the same count and flag bits as generateDateAmountCode. The hash input
     * is built differently, and the 15-bit code is rotated right by the hash byte's low nibble.
     */
    public static String generateDateCodeB(Date date, int seed, int product, int count, int flag) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(1) - 2000;
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        String checkPrefix = toPaddedHex(count & 0xff, 2);
        // The date fields go into the hash input in day, month, year order, after seed and
        // product. The other generators use year, month, day.
        String shiftKey = new StringBuilder(String.valueOf(checkPrefix)).append("".substring(2, 4)).append(toPaddedHex(seed, 4))
                .append(toPaddedHex(product, 2)).append(toPaddedHex(day, 2)).append(toPaddedHex(month, 2)).append(toPaddedHex(year, 2)).toString();
        String hash = HashUtil.hash(HashUtil.encode(shiftKey));
        byte secretByte = (byte) (hexToBytes(hash.length() == 32 ? hash.substring(0, 16) : hash)[0] & 0xff);
        int countBits = count & 0x3ff;
        int shift = secretByte & 0xf;
        // Layout: bits 12-14 count bits 7-9; 8-11 count bits 3-6; 4-7 count bits 0-2 above the
        // flag; 0-3 the hash byte's high nibble. Count 300 with flag 1 gives 0x2590, plus that
        // nibble, before rotation.
        int code = (((countBits & 7) << 1 | flag & 1) & 0xf) << 4
                | (((countBits & 0x380) >> 7 & 0xf) << 12 | ((countBits & 0x78) >> 3 & 0xf & 0xf) << 8) | (secretByte & 0xf0) >> 4 & 0xf;
        int mask = 0;
        for (int i = 0; i < shift; i++) {
            mask += 1 << i;
        }
        // The operands are written in the other order from buildTimeCodeWithSlots but compute the
        // same 15-bit right rotation.
        int rotated = code >> shift | (code & mask) << 15 - shift;
        String timeCode;
        // As in buildTimeCodeWithSlots, the rotated nibbles move up one place and the shift fills
        // the low nibble, so the value stays within 0x7FFFF.
        for (timeCode = String.valueOf((rotated & 0xf) << 4
                | ((0xf000 & rotated) >> 12 << 16 | (rotated & 0xf00) >> 8 << 12 | (rotated & 0xf0) >> 4 << 8) | shift & 0xf); timeCode.length()
                < 6; timeCode = "" + timeCode) {
        }
        return timeCode.length() > 6 ? "" : timeCode;
    }

    /**
     * Converts only the first three bytes, so the array needs at least three elements and the rest
     * are ignored. Each byte goes through the same steps as in bytesToHex.
     */
    public static String bytesPrefixToHex(byte[] bytes) {
        String str = "";
        for (int i = 0; i < 3; i++) {
            byte b = bytes[i];
            String s = Integer.toHexString(b & 255);
            if (s.length() == 1) {
                s = "" + s;
            }
            String upperCase = s.toUpperCase();
            str = new StringBuilder(String.valueOf(str)).append(upperCase).toString();
        }
        return str;
    }

    /**
     * Two-field layout; the list grows by two or the call throws.
     */
    public static List parseTimedRecord(List results, String data1) {
        String rs = removeSpaces(data1);
        String f1 = rs.substring(12, 20);
        String f2 = rs.substring(20, 22);
        results.add(f1);
        results.add(f2);
        return results;
    }

    /**
     * Reads characters 4-5 as a hex byte when the spaceless text has at least 8 characters:
     * "AABB0CDD" gives 12.
     */
    public static int parseHexField(String text) {
        String rs = text.replace(" ", "");
        String f1 = "";
        if (8 <= rs.length()) {
            f1 = rs.substring(4, 6);
        }
        return Integer.parseInt(f1, 16);
    }

    /**
     * Constant algorithm name; getCipherMode supplies the matching mode.
     */
    public static String getCipherName() {
        return "AES";
    }

    /**
     * Key part, token and the current packed time; the same frame as buildKeyedPayloadD.
     */
    public static String buildKeyedPayloadC(String deviceId, String token) {
        String keyPart = selectKeyPart(deviceId, token);
        String timeHex = currentTimestampCode();
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(timeHex).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * One data byte after the key part and token, as in buildPayloadWithByteE.
     */
    public static String buildPayloadWithByteC(String deviceId, String token, int data) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data, 2)).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Splits text after its fourth character and places the key part and keyParam between the two
     * pieces: text "12AB3456" gives "12AB", key part, keyParam, "3456". No length byte is
     * computed; the frame starts with a fixed literal, which is also the first input to the
     * checksum.
     */
    public static String buildPayloadWithReplacedKey(String deviceId, String keyParam, String text) {
        String keyPart1 = selectKeyPart(deviceId, keyParam);
        String keyPart2 = text.substring(0, 4);
        String keyPart3 = text.substring(4, text.length());
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart2).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart1).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(keyParam).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart3).toString();
        String payload2 = "";
        payload2 = new StringBuilder(String.valueOf(payload2)).append("").toString();
        payload2 = new StringBuilder(String.valueOf(payload2)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf("")).append(payload).toString());
        payload2 = new StringBuilder(String.valueOf(payload2)).append(check).toString();
        return payload2;
    }

    /**
     * Same end-date step, differences and hash as generateIntervalCode, but the fields are
     * rearranged into a 19-bit code. That code is rotated right and emitted with its shift in the
     * low nibble.
     */
    public static String generateIntervalCodeC(String deviceId, String keyParam, Date date, int amount, int mode, int unit) {
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date);
        calendar.setTime(date);
        if (unit == 0) {
            calendar2.add(5, amount);
        } else {
            calendar2.add(2, amount);
        }
        int yearFlag = calendar2.get(1) - calendar.get(1) > 0 ? 1 : 0;
        int monthDiff = calendar2.get(2) - calendar.get(2);
        int dayDiff = calendar2.get(5) - calendar.get(5);
        String hash = HashUtil.hash(HashUtil.encode(new StringBuilder(String.valueOf(deviceId.substring(4, deviceId.length()))).append(keyParam.substring(0, 6))
                .append(toPaddedHex(calendar.get(1) - 2000, 2)).append(toPaddedHex(calendar.get(2) + 1, 2)).append(toPaddedHex(calendar.get(5), 2))
                .toString()));
        if (hash.length() == 32) {
            hash = hash.substring(0, 16);
        }
        byte firstByte = hexToBytes(hash)[0];
        byte secondByte = hexToBytes(hash)[1];
        int monthFlag = monthDiff > 0 ? 1 : 0;
        int dayFlag = dayDiff > 0 ? 1 : 0;
        int absMonth = Math.abs(monthDiff);
        int absDay = Math.abs(dayDiff);
        int hashBits = firstByte & 0xf;
        // The shift is absDay bits 0-1 above absMonth bits 0-1, that is (absDay & 3) << 2 |
        // (absMonth & 3): absDay 21 and absMonth 1 give 5.
        int shift = (absDay & 2) >> 1 << 3 | (absDay & 1) << 2 | (absMonth & 2) >> 1 << 1 | absMonth & 1;
        // dayBits keeps absDay from bit 2 upward and replaces bits 0-1 with hash-nibble bits 2-3.
        // The absDay bits taken out went into the shift.
        int dayBits = absDay >> 2 << 2 | (hashBits & 8) >> 3 << 1 | (hashBits & 4) >> 2;
        // 19-bit layout: bits 16 upward hold monthFlag, yearFlag and mode; 12-15 absMonth with its
        // low two bits replaced by hash bits 0-1; 8-11 dayFlag above dayBits 2-4; 4-7 dayBits 0-1
        // above second-byte bits 0-1; 0-3 the high nibble of the first byte.
        int code = (secondByte & 3 | (dayBits & 3) << 2) << 4 | (((yearFlag & 1) << 1 | mode << 2 | monthFlag & 1) << 16
                | ((absMonth >> 2 << 2 | (hashBits & 2) >> 1 << 1 | hashBits & 1) & 0xf) << 12 | ((dayFlag & 1) << 3 | (dayBits & 0x1f) >> 2) << 8)
                | (firstByte & 0xf0) >> 4;
        int mask = 0;
        // mask holds the low shift bits that wrap to the top of the 19-bit field; shift 5 gives
        // 0b11111.
        for (int i = 0; i < shift; i++) {
            mask += 1 << i;
        }
        // rotates the 19-bit code right by the shift built from the differences
        int rotated = (code & mask) << 19 - shift | code >> shift;
        String timeCode;
        // The output is the rotated nibbles moved up one place with the shift in the low nibble,
        // as in generateDualTimeCode.
        for (timeCode = String.valueOf((rotated & 0xf) << 4 | ((0xf0000 & rotated) >> 16 << 20 | (0xf000 & rotated) >> 12 << 16
                | (rotated & 0xf00) >> 8 << 12 | (rotated & 0xf0) >> 4 << 8) | shift); timeCode.length() < 7; timeCode = "" + timeCode) {
        }
        return timeCode.length() > 7 ? "" : timeCode;
    }

    /**
     * Same byte-per-Integer encoding as buildPayloadWithList but with no count byte, so the frame
     * length byte is the only record of how many items were sent.
     */
    public static String buildPayloadWithIntList(String deviceId, String token, List list) {
        String keyPart = selectKeyPart(deviceId, token);
        String ref = "";
        for (int i = 0; i < list.size(); i++) {
            int d = ((Integer) list.get(i)).intValue();
            ref = new StringBuilder(String.valueOf(ref)).append(toPaddedHex(d, 2)).toString();
        }
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(keyPart).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(token).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(ref).toString();
        String lengthHex = toPaddedHex((packet.length() / 2) + 1, 2);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(lengthHex).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(packet).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(packet).toString());
        payload = new StringBuilder(String.valueOf(payload)).append(check).toString();
        return payload;
    }

    /**
     * Fields of 8, 2, 4, 4, 2 and 4 characters, plus a final two-character field only when the
     * cleaned text has at least 40 characters. A 38-character string therefore stops at six
     * elements.
     */
    public static List parseExtendedRecordC(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        String substring3 = replace.substring(22, 26);
        list.add(substring3);
        String substring4 = replace.substring(26, 30);
        list.add(substring4);
        String substring5 = replace.substring(30, 32);
        list.add(substring5);
        String substring6 = replace.substring(32, 36);
        list.add(substring6);
        if (36 <= replace.length() - 4) {
            list.add(replace.substring(36, 38));
        }
        return list;
    }

    public static String getCipherMode() {
        return "ECB";
    }

    /**
     * First four characters of the spaceless text when it has at least 8, otherwise the fallback
     * constant. extractSuffix and parseHexField read positions 6-7 and 4-5 of the same kind of
     * text.
     */
    public static String extractPrefix(String str) {
        String replace = str.replace(" ", "");
        if (8 <= replace.length()) {
            return replace.substring(0, 4);
        }
        return "";
    }

    /**
     * Same frame as buildKeyedPayloadC: key part, token and the current packed time.
     */
    public static String buildKeyedPayloadD(String deviceId, String token) {
        String keyPart = selectKeyPart(deviceId, token);
        String timeHex = currentTimestampCode();
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(keyPart).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(token).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(timeHex).toString();
        String lengthHex = toPaddedHex((packet.length() / 2) + 1, 2);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(lengthHex).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(packet).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(packet).toString());
        payload = new StringBuilder(String.valueOf(payload)).append(check).toString();
        return payload;
    }

    /**
     * Builds a six-character code from today's date and a fifteen-minute slot ending offset
     * minutes from now. It reads the clock itself rather than taking a date argument.
     */
    public static String generateSlotCode(String deviceId, String keyParam, int offset) {
        if (keyParam.length() <= 8 && "ffff".equals("")) {
            keyParam = HashUtil.hash(HashUtil.encode(new StringBuilder(String.valueOf(deviceId)).append(keyParam).toString())).substring(0, 16);
        }
        String keyPart = selectKeyPart(deviceId, keyParam);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(1) - 2000;
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        // The -15 and +15 cancel, so this is minutes since midnight plus offset: 09:20 with offset
        // 100 gives 660. The slot below rounds that to quarter hours, giving (667.5) / 15 = 44,
        // and at most 96 after the cap.
        int minuteOffset = calendar.get(11) * 60 + (calendar.get(12) - 15) + (offset + 15);
        // the end of the slot never passes midnight
        int slot = (int) (((minuteOffset <= 1440 ? minuteOffset : 1440) + 7.5d) / 15.0d);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(keyParam).toString();
        // The payload is key part and keyParam, then year offset, month, day and slot as single
        // bytes; slot 44 is "2C".
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(year, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(month, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(day, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(slot, 2)).toString();
        // HexConverter turns the payload into a hex string that is parsed as an int. Only the
        // remainder modulo 10000 is kept, so the base has at most four digits.
        int parsed = Integer.parseInt(HexConverter.convert(payload), 16);
        StringBuilder builder = new StringBuilder();
        builder.append(parsed % 10000);
        while (true) {
            String baseHex = builder.toString();
            if (baseHex.length() >= 4) {
                String slotText = String.valueOf(slot);
                String slotHex = 1 == slotText.length() ? "" + slot : slotText;
                // Base digits and slot text are joined and reordered as positions 0, 4, 2, 3, 5,
                // 1. Base 1234 with slot 56 gives "123456", which becomes "153462".
                char[] chars = new StringBuilder(String.valueOf(baseHex)).append(slotHex).toString().toCharArray();
                char[] shuffled = new char[chars.length];
                if (chars.length >= 6) {
                    shuffled[0] = chars[0];
                    shuffled[1] = chars[4];
                    shuffled[2] = chars[2];
                    shuffled[3] = chars[3];
                    shuffled[4] = chars[5];
                    shuffled[5] = chars[1];
                }
                return String.valueOf(shuffled);
            }
            builder = new StringBuilder("");
            builder.append(baseHex);
        }
    }

    /**
     * Text bytes in the platform charset, their count as one byte, then their hex; the same layout
     * as buildPayloadWithBytesK.
     */
    public static String buildPayloadWithBytes(String deviceId, String token, String text) {
        String keyPart = selectKeyPart(deviceId, token);
        byte[] bytes = text.getBytes();
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(bytes.length, 2)).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(bytesToHex(bytes)).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(check).toString();
        return frame;
    }

    /**
     * Items are joined with no count byte or separators after the key part and keyParam.
     */
    public static String buildPayloadWithListD(String deviceId, String keyParam, List items) {
        String keyPart = selectKeyPart(deviceId, keyParam);
        String blob = "";
        for (int i = 0; i < items.size(); i++) {
            String item = (String) items.get(i);
            blob = new StringBuilder(String.valueOf(blob)).append(item).toString();
        }
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(keyParam).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(blob).toString();
        String packet = payload;
        String lengthHex = toPaddedHex((packet.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(packet).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(packet).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(check).toString();
        return frame;
    }

    /**
     * Two-field layout; at least 22 characters after spaces are removed.
     */
    public static List parseCodeRecordD(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        return list;
    }

    /**
     * Integer.parseInt with radix 16 accepts an optional leading sign. "FF" gives 255, and values
     * above 7FFFFFFF throw NumberFormatException.
     */
    public static int parseHexValue(String str) {
        return Integer.parseInt(str, 16);
    }

    public static String getEmptyPadding() {
        return "";
    }

    /**
     * Same frame as buildLengthPrefixed.
     */
    public static String buildLengthPrefixedE(String deviceId, String token) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    public static String buildPayloadWithByteE(String deviceId, String token, int data) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data, 2)).toString();
        String packet = payload;
        String lengthHex = toPaddedHex((packet.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(packet).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(packet).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(check).toString();
        return frame;
    }

    /**
     * The token comes first and the device id follows it directly, without selectKeyPart, then the
     * current packed time and the text. A null text is replaced by a fixed literal instead of
     * throwing.
     */
    public static String buildPayloadWithOptionalText(String deviceId, String token, String text) {
        String availabilityFlag = text == null ? "" : text;
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(deviceId).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(currentTimestampCode()).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(availabilityFlag).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(payload).toString();
        String trailer = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(trailer).toString();
        return frame;
    }

    /**
     * Two-field layout; identical offsets to parseBasicRecord.
     */
    public static List parseSimpleRecordE(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        return list;
    }

    /**
     * Same bit layout as encodeTimestamp, for the current moment, except that 2000 is always
     * subtracted from the year.
     */
    private static String currentTimestampCode() {
        Calendar cal = Calendar.getInstance();
        // 2024 yields 24 << 26 = 0x60000000. The masks keep each field inside its own bits, so
        // adding the fields gives the same result as ORing them.
        int f1 = ((cal.get(1) - 2000) << 26) & 0xfc000000;
        int f2 = ((cal.get(2) + 1) << 22) & 0x3c00000;
        int f3 = (cal.get(5) << 17) & 0x3e0000;
        int f4 = (cal.get(11) << 12) & 0x1f000;
        int f5 = (cal.get(12) << 6) & 0xfc0;
        int f6 = cal.get(13) & 0x3f;
        int value = f1 + f2 + f3 + f4 + f5 + f6;
        return toPaddedHex(value, 8);
    }

    /**
     * XORs every byte. Bytes are signed, so negative values sign-extend the accumulator;
     * toPaddedHex keeps only the last two digits, which drops those high bits.
     */
    public static String xorChecksum(String payload) {
        byte[] bytes = hexToBytes(payload);
        int acc = 0;
        for (int i = 0; i < bytes.length; i++) {
            acc ^= bytes[i];
        }
        return toPaddedHex(acc, 2);
    }

    /**
     * Same frame as buildLengthPrefixed.
     */
    public static String buildLengthPrefixedF(String deviceId, String token) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        String packet = payload;
        String lengthHex = toPaddedHex((packet.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(packet).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(packet).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(check).toString();
        return frame;
    }

    /**
     * The device id goes in directly, followed by the token and data as two bytes.
     */
    public static String buildPayloadWithIntF(String deviceId, String token, int data) {
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(deviceId).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data, 4)).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(check).toString();
        return frame;
    }

    /**
     * Order here is device id, text, token, then the current packed time, with no selectKeyPart
     * check.
     */
    public static String buildPayloadWithTimestamp(String deviceId, String token, String text) {
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(deviceId).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(text).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        String timeHex = currentTimestampCode();
        payload = new StringBuilder(String.valueOf(payload)).append(timeHex).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(check).toString();
        return frame;
    }

    /**
     * Two-field layout; the list grows by two.
     */
    public static List parseVersionRecordF(List list, String str) {
        String rs = removeSpaces(str);
        String f1 = rs.substring(12, 20);
        String f2 = rs.substring(20, 22);
        list.add(f1);
        list.add(f2);
        return list;
    }

    /**
     * Device id and token joined with no selectKeyPart check, so the device id is sent for any
     * token length.
     */
    public static String buildPlainPayload(String deviceId, String token) {
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(deviceId).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Like buildPlainPayload with one data byte appended, cut to its low two hex digits.
     */
    public static String buildPayloadWithByteG(String deviceId, String token, int data) {
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(deviceId).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(toPaddedHex(data, 2)).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(check).toString();
        return frame;
    }

    /**
     * Key part, keyParam and raw text; the same layout as buildKeyedTextPayload.
     */
    public static String buildPayloadWithTextG(String deviceId, String keyParam, String text) {
        String keyPart = selectKeyPart(deviceId, keyParam);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(keyParam).toString();
        String packet = new StringBuilder(String.valueOf(payload)).append(text).toString();
        String lengthHex = toPaddedHex((packet.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(packet).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(packet).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(check).toString();
        return frame;
    }

    /**
     * Two-field layout; needs at least 22 characters.
     */
    public static List parseCountRecordG(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        return list;
    }

    /**
     * Writes at error level under a fixed tag, and only when Constants.DEBUGGABLE is set;
     * otherwise the message is dropped.
     */
    public static void debugLog(String message) {
        if (!Constants.DEBUGGABLE) {
            return;
        }
        Log.e("", message);
    }

    /**
     * Frames a caller-supplied payload after a fixed literal prefix; the length byte and checksum
     * cover both.
     */
    public static String buildRawPayload(String str) {
        String packet = "" + str;
        String lengthHex = toPaddedHex((packet.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(packet).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(packet).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(check).toString();
        return frame;
    }

    /**
     * Same frame as buildPlainPayload.
     */
    public static String buildPlainPayloadH(String deviceId, String keyParam) {
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(deviceId).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(keyParam).toString();
        String packet = payload;
        String lengthHex = toPaddedHex((packet.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(packet).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(packet).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(check).toString();
        return frame;
    }

    /**
     * Two zero bytes sit between the token and the body's byte count. Text "AB" gives frame length
     * "03" however long the key part and token are.
     */
    public static String buildPayloadWithHexKey(String deviceId, String token, String text) {
        String keyPart = selectKeyPart(deviceId, token);
        String bodyHex = bytesToHex(text.getBytes());
        String str2 = "";
        str2 = new StringBuilder(String.valueOf(str2)).append(keyPart).toString();
        str2 = new StringBuilder(String.valueOf(str2)).append(token).toString();
        str2 = new StringBuilder(String.valueOf(str2)).append("0000").toString();
        str2 = new StringBuilder(String.valueOf(str2)).append(toPaddedHex(bodyHex.length() / 2, 2)).toString();
        str2 = new StringBuilder(String.valueOf(str2)).append(bodyHex).toString();
        String payload = str2;
        // the length byte here counts only the text body
        String lengthHex = toPaddedHex((bodyHex.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * Two-field layout; identical offsets to parseBasicRecord.
     */
    public static List parseFlagRecordH(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        return list;
    }

    /**
     * Inverse of encodeTimestamp for eight hex digits: it adds 2000 to the six-bit year and
     * formats the result through timeFormat. "60DEA7AD" gives 2024-03-15 10:30:45 before
     * formatting.
     */
    private static String decodeTimestamp(String value) {
        try {
            // Parsed as a long, so a value with its top bit set stays positive and the year bits
            // shift down without sign extension.
            long stamp = Long.parseLong(value, 16);
            long year = 2000 + ((stamp & ~0x3ffffffL) >> 26);
            long month = (stamp & 0x3c00000L) >> 22;
            long day = (stamp & 0x3e0000L) >> 17;
            long hour = (stamp & 0x1f000L) >> 12;
            long minute = (stamp & 0xfc0L) >> 6;
            long second = stamp & 0x3fL;
            try {
                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, hence month - 1. Calendar.getInstance is lenient
                // by default, so an out-of-range field such as day 0 rolls into the previous month
                // instead of throwing.
                calendar.set((int) year, (int) month - 1, (int) day, (int) hour, (int) minute, (int) second);
                Date instant = calendar.getTime();
                return timeFormat.format(instant);
            } catch (Exception e2) {
                return "";
            }
        } catch (Exception e) {
            // Non-hex input lands here with a printed stack trace; both failure paths return the
            // same fallback.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same frame as buildLengthPrefixed.
     */
    public static String buildLengthPrefixedI(String deviceId, String token) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        String header = payload;
        String lengthHex = toPaddedHex((header.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(header).toString();
        String trailer = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(header).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(trailer).toString();
        return frame;
    }

    /**
     * Like buildPayloadWithHexKey, but with a fixed literal in place of the two zero bytes and a
     * frame length byte that counts the whole payload.
     */
    public static String buildPayloadWithHexKeyI(String deviceId, String token, String text) {
        String keyPart = selectKeyPart(deviceId, token);
        String binaryToHex = bytesToHex(text.getBytes());
        String segment = "";
        segment = new StringBuilder(String.valueOf(segment)).append(keyPart).toString();
        segment = new StringBuilder(String.valueOf(segment)).append(token).toString();
        segment = new StringBuilder(String.valueOf(segment)).append("").toString();
        segment = new StringBuilder(String.valueOf(segment)).append(toPaddedHex(binaryToHex.length() / 2, 2)).toString();
        segment = new StringBuilder(String.valueOf(segment)).append(binaryToHex).toString();
        String payloadWithHex = segment;
        String lengthHex = toPaddedHex((payloadWithHex.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(payloadWithHex).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payloadWithHex).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(check).toString();
        return frame;
    }

    /**
     * The third element is characters 22-23 only when the cleaned text is longer than 24
     * characters, otherwise a fixed fallback, so the list always grows by three.
     */
    public static List parseDetailRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        list.add(24 >= replace.length() ? "" : replace.substring(22, 24));
        return list;
    }

    /**
     * Only the space character is removed. Tabs and line breaks stay and shift every fixed offset
     * the parsers use.
     */
    private static String removeSpaces(String text) {
        return text.replace(" ", "");
    }

    /**
     * Same frame as buildLengthPrefixed.
     */
    public static String buildLengthPrefixedJ(String deviceId, String token) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        String header = payload;
        String lengthHex = toPaddedHex((header.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(header).toString();
        String trailer = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(header).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(trailer).toString();
        return packet;
    }

    /**
     * Device id, token and text joined directly, with no selectKeyPart check.
     */
    public static String buildPlainTextPayload(String deviceId, String token, String text) {
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(deviceId).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        String header = new StringBuilder(String.valueOf(payload)).append(text).toString();
        String lengthHex = toPaddedHex((header.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(header).toString();
        String trailer = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(header).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(trailer).toString();
        return frame;
    }

    /**
     * Three fields of 8, 2 and 2 characters; needs at least 24 characters.
     */
    public static List parseSummaryRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        String substring3 = replace.substring(22, 24);
        list.add(substring);
        list.add(substring2);
        list.add(substring3);
        return list;
    }

    /**
     * Same frame as buildLengthPrefixed.
     */
    public static String buildLengthPrefixedK(String deviceId, String token) {
        String keyPart = selectKeyPart(deviceId, token);
        String payload = "";
        payload = new StringBuilder(String.valueOf(payload)).append(keyPart).toString();
        payload = new StringBuilder(String.valueOf(payload)).append(token).toString();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(lengthHex).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(payload).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(payload).toString());
        packet = new StringBuilder(String.valueOf(packet)).append(check).toString();
        return packet;
    }

    /**
     * The text's byte count comes from the platform-charset encoding, not the character count, so
     * multi-byte characters raise it.
     */
    public static String buildPayloadWithBytesK(String deviceId, String token, String text) {
        String keyPart = selectKeyPart(deviceId, token);
        byte[] array = text.getBytes();
        int count = array.length;
        String packet = "";
        packet = new StringBuilder(String.valueOf(packet)).append(keyPart).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(token).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(toPaddedHex(count, 2)).toString();
        packet = new StringBuilder(String.valueOf(packet)).append(bytesToHex(array)).toString();
        String lengthHex = toPaddedHex((packet.length() / 2) + 1, 2);
        String frame = "";
        frame = new StringBuilder(String.valueOf(frame)).append(lengthHex).toString();
        frame = new StringBuilder(String.valueOf(frame)).append(packet).toString();
        String check = xorChecksum(new StringBuilder(String.valueOf(lengthHex)).append(packet).toString());
        frame = new StringBuilder(String.valueOf(frame)).append(check).toString();
        return frame;
    }

    /**
     * Three fields of 8, 2 and 2 characters, as in parseSummaryRecord.
     */
    public static List parseCodeRecordK(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        String substring3 = replace.substring(22, 24);
        list.add(substring);
        list.add(substring2);
        list.add(substring3);
        return list;
    }

    // the device id is only sent along with an 8-character token
    private static String selectKeyPart(String deviceId, String token) {
        String keyPart = "";
        // The match is exact, so a 7- or 9-character token takes the same branch as a 16-character
        // one.
        if (8 == token.length()) {
            keyPart = deviceId;
        }
        return keyPart;
    }

    /**
     * Three fields of 8, 2 and 2 characters; needs at least 24 characters.
     */
    public static List parseSimpleRecordL(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        String substring3 = replace.substring(22, 24);
        list.add(substring);
        list.add(substring2);
        list.add(substring3);
        return list;
    }

    /**
     * Two-field layout; the list grows by two.
     */
    public static List parseCountRecordM(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        return list;
    }

    /**
     * Two-field layout; identical offsets to parseBasicRecord.
     */
    public static List parseIdRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        return list;
    }

    /**
     * The third element merges six bytes into one string: the bytes at 22-23 and 24-25 as hex
     * text, then the next four as decimal numbers, joined by fixed separators. Bytes 0C 1F 0A 05
     * become 12, 31, 10 and 5. The last element is characters 34-35, so 36 characters are needed.
     */
    public static List parseFullRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        String substring3 = replace.substring(22, 24);
        String substring4 = replace.substring(24, 26);
        String substring5 = replace.substring(26, 28);
        String substring6 = replace.substring(28, 30);
        String substring7 = replace.substring(30, 32);
        String substring8 = replace.substring(32, 34);
        list.add("" + substring3 + "" + substring4 + "" + Integer.parseInt(substring5, 16) + "" + Integer.parseInt(substring6, 16) + ""
                + Integer.parseInt(substring7, 16) + "" + Integer.parseInt(substring8, 16));
        String substring9 = replace.substring(34, 36);
        list.add(substring9);
        return list;
    }

    /**
     * Six fields, including an eight-character block at 26-33 kept as raw hex; needs at least 36
     * characters.
     */
    public static List parseHeaderRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        String substring3 = replace.substring(22, 24);
        String substring4 = replace.substring(24, 26);
        String substring5 = replace.substring(26, 34);
        String substring6 = replace.substring(34, 36);
        list.add(substring);
        list.add(substring2);
        list.add(substring3);
        list.add(substring4);
        list.add(substring5);
        list.add(substring6);
        return list;
    }

    /**
     * Four fields of 8, 2, 2 and 2 characters ending at position 26.
     */
    public static List parseLongRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        String substring3 = replace.substring(22, 24);
        String substring4 = replace.substring(24, 26);
        list.add(substring);
        list.add(substring2);
        list.add(substring3);
        list.add(substring4);
        return list;
    }

    /**
     * Two-field layout; the list grows by two.
     */
    public static List parseBriefRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        return list;
    }

    /**
     * Eight fields: the 8- and 2-character pair, then six two-character fields ending at position
     * 34.
     */
    public static List parseWideRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        String substring3 = replace.substring(22, 24);
        String substring4 = replace.substring(24, 26);
        String substring5 = replace.substring(26, 28);
        String substring6 = replace.substring(28, 30);
        String substring7 = replace.substring(30, 32);
        String substring8 = replace.substring(32, 34);
        list.add(substring);
        list.add(substring2);
        list.add(substring3);
        list.add(substring4);
        list.add(substring5);
        list.add(substring6);
        list.add(substring7);
        list.add(substring8);
        return list;
    }

    /**
     * Two-field layout; identical offsets to parseBasicRecord.
     */
    public static List parseTailRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        return list;
    }

    /**
     * Two-field layout; needs at least 22 characters.
     */
    public static List parseLinkRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        return list;
    }

    /**
     * Two-field layout; the list grows by two or the call throws.
     */
    public static List parseRangeRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        return list;
    }

    /**
     * Two-field layout; identical offsets to parseBasicRecord.
     */
    public static List parseStampRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        return list;
    }

    /**
     * Two-field layout; needs at least 22 characters.
     */
    public static List parseTokenRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        return list;
    }

    /**
     * Nine fields: 8, 2, 4 and 4 characters, then five eight-character blocks from position 30 to
     * 70, so at least 70 characters are needed.
     */
    public static List parseBulkRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        String substring3 = replace.substring(22, 26);
        String substring4 = replace.substring(26, 30);
        String substring5 = replace.substring(30, 38);
        String substring6 = replace.substring(38, 46);
        String substring7 = replace.substring(46, 54);
        String substring8 = replace.substring(54, 62);
        String substring9 = replace.substring(62, 70);
        list.add(substring);
        list.add(substring2);
        list.add(substring3);
        list.add(substring4);
        list.add(substring5);
        list.add(substring6);
        list.add(substring7);
        list.add(substring8);
        list.add(substring9);
        return list;
    }

    /**
     * Two-field layout; the list grows by two or the call throws.
     */
    public static List parseEndRecord(List list, String str) {
        String replace = removeSpaces(str);
        String substring = replace.substring(12, 20);
        String substring2 = replace.substring(20, 22);
        list.add(substring);
        list.add(substring2);
        return list;
    }
}
