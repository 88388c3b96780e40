/*
 * Saves one AODMetadata object per UUID as a Java-serialized file in the app's private storage,
 * named by the UUID followed by "_metadata". Reads and writes are synchronized on the instance, so
 * on one instance they never interleave.
 */
package sg.vallavio;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.UUID;

import sg.vallavio.adwizz.AODMetadata;

public class AODStorage {

    private static final String METADATA_POSTFIX = "_metadata";
    private Context context;

    public AODStorage(Context context) {
        this.context = context;
    }

    public synchronized AODMetadata readAODMetadata(UUID uuid) throws AodStorageException {
        String filename = uuid + METADATA_POSTFIX;
        ObjectInputStream ois = null;
        FileInputStream fos;
        AODMetadata metadata;
        try {
            // Any read failure, including a missing file, a corrupt stream or an unknown class,
            // yields empty metadata instead of an exception; only a failed close throws.
            try {
                fos = context.openFileInput(filename);
                ois = new ObjectInputStream(fos);
                metadata = (AODMetadata) ois.readObject();
            } catch (IOException | ClassNotFoundException ex) {
                metadata = new AODMetadata(new ArrayList<>());
            }
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ex) {
                    throw  new AodStorageException("error closing objectInputStream ", ex);
                }
            }
        }
        return metadata;
    }

    public synchronized void storeAODMetadata(AODMetadata metadata, UUID uuid) throws AodStorageException {
        ObjectOutputStream objectOutputStream = null;
        try {
            // MODE_PRIVATE replaces any earlier file for the same UUID.
            FileOutputStream outputStream = context.openFileOutput(uuid + METADATA_POSTFIX, Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(metadata);
        } catch (IOException e) {
            // Failures to open or write are wrapped in the checked storage exception.
            throw new AodStorageException(e);
        } finally {
            if (objectOutputStream != null)
                try {
                    objectOutputStream.close();
                } catch (IOException ex) {
                    throw new AodStorageException("error closing objectOutputStream", ex);
                }
        }
    }
}
