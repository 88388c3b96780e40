/*
 * Static helpers for Java serialization to and from byte arrays, a device identifier UUID, and
 * enum lookup that returns null instead of throwing.
 */
package sg.vallavio.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.UUID;

public class MiscUtils {

    public static Object bytesToObject(byte[] bytes) {

        // Null and an empty array both decode to null, matching objectToBytes, which turns null
        // into an empty array.
        if (bytes == null) return null;
        if (bytes.length == 0) return null;

        try {
            return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        // The "" + prefix turns a null ANDROID_ID into the string "null", so hashCode is never
        // called on null.
        String deviceId1 = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String[] deviceId2 = new String[1]; // placeholder for MAC address
        {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            deviceId2[0] = info.getMacAddress();
        }
        // Stays 0 when the MAC is null or empty, so the UUID then carries only the ANDROID_ID
        // hash; both int hashes are sign-extended into the long halves.
        long deviceId3 = 0;
        if (!StringUtils.IsNullOrEmpty(deviceId2))
            deviceId3 = deviceId2[0].hashCode();
        UUID uuid = new UUID(deviceId1.hashCode(), deviceId3);
        return uuid.toString();
    }

    public static byte[] objectToBytes(Object object) {

        if (object == null) {
            return new byte[0];
        }

        try {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutput out = new ObjectOutputStream(bos);

            out.writeObject(object);
            // The object stream buffers its output, so flush and close come before toByteArray to
            // get all written bytes.
            out.flush();
            out.close();
            bos.close();

            return bos.toByteArray();

        } catch (IOException e) {
            // Non-serializable objects throw NotSerializableException, an IOException, so they
            // also end up as an empty array.
            return new byte[0];
        }
    }

    public static <T extends Enum<T>> T valueOf(Class<T> enumType, String name) {
        try {
            // An unknown name throws IllegalArgumentException and a null name
            // NullPointerException; both become null.
            return Enum.valueOf(enumType, name);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
