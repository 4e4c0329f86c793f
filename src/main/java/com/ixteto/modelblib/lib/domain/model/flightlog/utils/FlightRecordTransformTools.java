/*
 * Converts primitives and strings to fixed-size little-endian byte arrays, and reads them back
 * from a map of field name to raw bytes. The getData overloads look up a key, wrap its bytes with
 * transformData(byte[]) and decode from position 0, returning the caller's default when the key is
 * absent. Writing goes through transform, which pads or cuts every value to an expected size. Two
 * helpers also format a timestamp shifted by an offset.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class FlightRecordTransformTools {


  /**
   * 接收数据 转换
   */
  public static ByteBuffer transformData(byte[] value) {
    // An empty array gives null, so the numeric getData readers keep their default. A null array
    // throws NullPointerException here, which those readers catch.
    return value.length != 0 ? (ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)) : null;
  }

  /**
   * The primitive is boxed when passed as Object, and transform picks the encoding from the box
   * type.
   */
  public static byte[] transformData(byte value) {
    return transform(1, value);
  }

  public static byte[] transformData(short value) {
    return transform(2, value);
  }

  public static byte[] transformData(int value) {
    return transform(4, value);
  }

  public static byte[] transformData(float value) {
    return transform(4, value);
  }

  public static byte[] transformData(double value) {
    return transform(8, value);
  }

  public static byte[] transformData(long value) {
    return transform(8, value);
  }

  /**
   * Size is the fixed field width, so the result is always size bytes long.
   */
  public static byte[] transformData(String value, int size) {
    return transform(size, value);
  }

  /**
   * A missing key gives a null array, so the index throws NullPointerException and the default is
   * returned.
   */
  public static byte getData(HashMap<String, byte[]> flightRecordMap, String key, byte defValue) {
    byte value = defValue;
    try {
      byte[] bytes = flightRecordMap.get(key);
      value = bytes[0];
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    return value;
  }

  public static String getData(HashMap<String, byte[]> flightRecordMap, String key,
      String defValue) {
    String value = defValue;
    try {
      byte[] bytes = flightRecordMap.get(key);
      // A null array makes the constructor throw NullPointerException, which leaves the default in
      // place.
      value = new String(bytes, "UTF-8");

    } catch (NullPointerException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // Trims after decoding, so padding spaces are removed from the result, and a default that is
    // used is trimmed too.
    if (!TextUtils.isEmpty(value)){
      value = value.trim();
    }
    return value;
  }


  public static int getData(HashMap<String, byte[]> flightRecordMap, String key, int defValue) {
    int value = defValue;
    try {
      byte[] bytes = flightRecordMap.get(key);
      ByteBuffer bb = transformData(bytes);
      if (bb != null) {
        ((Buffer) bb).position(0);
        // Reads the first four bytes as little-endian, so {1,0,0,0} gives 1.
        value = bb.getInt();
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    return value;
  }

  public static short getData(HashMap<String, byte[]> flightRecordMap, String key, short defValue) {
    short value = defValue;
    try {
      byte[] bytes = flightRecordMap.get(key);
      ByteBuffer bb = transformData(bytes);
      if (bb != null) {
        ((Buffer) bb).position(0);
        value = bb.getShort();
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    return value;
  }

  public static long getData(HashMap<String, byte[]> flightRecordMap, String key, long defValue) {
    long value = defValue;
    try {
      byte[] bytes = flightRecordMap.get(key);
      ByteBuffer bb = transformData(bytes);
      if (bb != null) {
        ((Buffer) bb).position(0);
        value = bb.getLong();
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    return value;
  }

  public static float getData(HashMap<String, byte[]> flightRecordMap, String key, float defValue) {
    float value = defValue;
    try {
      byte[] bytes = flightRecordMap.get(key);
      ByteBuffer bb = transformData(bytes);
      if (bb != null) {
        ((Buffer) bb).position(0);
        value = bb.getFloat();
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    return value;
  }

  public static double getData(HashMap<String, byte[]> flightRecordMap, String key,
      double defValue) {
    double value = defValue;
    try {
      byte[] bytes = flightRecordMap.get(key);
      ByteBuffer bb = transformData(bytes);
      if (bb != null) {
        ((Buffer) bb).position(0);
        value = bb.getDouble();
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    return value;
  }

  /**
   * Allocates exactly expectSize bytes and writes the value little-endian. Unused bytes stay zero,
   * so the int 1 becomes {1,0,0,0}. A null or unknown type leaves the array all zero.
   */
  private static byte[] transform(int expectSize, Object value) {
    byte[] dest = new byte[expectSize];
    ByteBuffer bb = ByteBuffer.allocate(expectSize);
    bb.order(ByteOrder.LITTLE_ENDIAN);

    if (value instanceof String) {
      String valueStr = (String) value;
      if (!TextUtils.isEmpty(valueStr)) {
        byte[] valueByte = valueStr.getBytes(Charset.forName("UTF-8"));
        // A longer UTF-8 encoding is cut to expectSize bytes, which can split a multi-byte
        // character. A shorter one is padded with zeros.
        if (valueByte.length > expectSize) {
          bb.put(valueByte, 0, expectSize);
        } else {
          bb.put(valueByte);
        }
      }
    } else if (value instanceof Integer) {
      bb.putInt((int) value);
    } else if (value instanceof Float) {
      bb.putFloat((float) value);
    } else if (value instanceof Long) {
      bb.putLong((long) value);
    } else if (value instanceof Short) {
      bb.putShort((short) value);
    } else if (value instanceof Double) {
      bb.putDouble((double) value);
    } else if (value instanceof Byte) {
      bb.put((byte) value);
    }
    ((Buffer) bb).position(0);
    bb.get(dest);
    return dest;
  }

  /**
   * Subtracts the default zone's raw offset, without daylight saving, so the default-zone
   * formatting shows time plus timeOffset as if at UTC. For example, time 0 and offset 3600000 in
   * a UTC+8 zone gives Date(-25200000), which prints as 01:00 on 1970-01-01.
   */
  public static String transformTimeOffset(long time, int timeOffset, String formatStr) {
    SimpleDateFormat format = new SimpleDateFormat(formatStr);
    TimeZone timeZone = TimeZone.getDefault();
    return format.format(new Date((time + timeOffset - timeZone.getRawOffset())));
  }

  /**
   * Same shift, but uses the default SimpleDateFormat pattern of the locale.
   */
  public static String transformTimeOffset(long time, int timeOffset) {
    SimpleDateFormat format = new SimpleDateFormat();
    TimeZone timeZone = TimeZone.getDefault();
    return format.format(new Date((time + timeOffset - timeZone.getRawOffset())));
  }
}
