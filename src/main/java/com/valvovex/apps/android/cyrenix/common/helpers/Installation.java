package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/** This class represents a global identifier for the device based on a random UUID generated the first time this code is run.*/
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    /**
     * Get or create a globally unique identifier for this installation (or device)
     */
    public synchronized static String id(Context context) {
        // Synchronized so that concurrent first calls create and read the file only once. After
        // that, the cached sID is returned without touching the disk.
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                // The file is written only when it is absent, so the same id comes back on every
                // launch for as long as the app's files are kept.
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                // sID stays null here, so the next call tries again.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        int len = (int) f.length();
        byte[] bytes = new byte[len];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String uuid = UUID.randomUUID().toString();
        // A UUID string is 36 ASCII characters, so the bytes read back unchanged under the default
        // charset.
        out.write(uuid.getBytes());
        out.close();
    }
}
