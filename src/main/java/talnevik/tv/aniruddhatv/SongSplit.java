/*
 * Finds a storage directory for downloaded song parts, rebuilds a playable song from two stored
 * parts, and removes parts and directories. setDestinationSongPath picks external storage with
 * more than 100 MB free, falling back to the internal files directory, and records the choice in
 * sdcardpath. readFile1 reads from that recorded directory, so it should run after the path has
 * been set. The only part it reads from the internal files directory is the one named by the
 * static str_song_name1. playSplitsong reverses each part's bytes, joins them, and writes the
 * result to a cache file.
 */
package talnevik.tv.aniruddhatv;

import android.content.Context;
import android.os.StatFs;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SongSplit {
    Button clearcache;
    Context context;
    private File[] storage;
    private File dir_external, dir_internal;
    private MediaDB mDb;
    private String sdcardpath = "", sdpath, usbdiskpath, sd0path, sd1path, strFilePath;
    private String LOG_TAG = "externaldir";
    public static String albumId,FileName;
    /**
     * readFile1 compares names against str_song_name1 to send that part to the internal files
     * directory instead of sdcardpath.
     */
    public static String str_song_name1,str_song_name2;

    public SongSplit(Context context) {
        this.context = context;
        mDb = new MediaDB(context);
    }

    public String setDestinationSongPath(String f_file_name) {

        storage = ContextCompat.getExternalFilesDirs(context, null);

        // When storage[0] is null, no branch runs and sdcardpath stays empty.
        if (storage[0] != null && storage.length > 1) {
            if (storage[1] != null) {
                StatFs stat = new StatFs(storage[1].toString());
                // Free megabytes are available blocks times block size, divided by 1048576. For
                // example, 50000 blocks of 4096 bytes is 204800000 bytes, or 195 MB, which passes
                // the 100 MB check.
                long mB_1 = stat.getAvailableBlocksLong()
                        * stat.getBlockSizeLong() / 1048576;

                /******************** For secondary Storage ***********************/
                if (storage.length > 1 && mB_1 > 100) {
                    sdcardpath = storage[1].toString();
                } else {
                    StatFs stat1 = new StatFs(storage[0].toString());
                    long mB_0 = stat1.getAvailableBlocksLong()
                            * stat1.getBlockSizeLong() / 1048576;
                    if (mB_0 > 100) {
                        sdcardpath = storage[0].toString();
                    } else {
                        // Callers get an error string in place of a path, so they must check for
                        // the "Error" prefix.
                        return "Error, No space available.";
                    }
                }
            } else {
                StatFs stat1 = new StatFs(storage[0].toString());
                long mB_0 = stat1.getAvailableBlocksLong()
                        * stat1.getBlockSizeLong() / 1048576;
                if (mB_0 > 100) {
                    sdcardpath = storage[0].toString();
                } else {
                    return "Error, No space available.";
                }

            }
        } else if (storage[0] != null) {
            StatFs stat1 = new StatFs(storage[0].toString());
            long mB_0 = stat1.getAvailableBlocksLong()
                    * stat1.getBlockSizeLong() / 1048576;

            if (mB_0 > 100) {
                sdcardpath = storage[0].toString();
            } else {
                return "Error, No space available.";
            }
        }
        try {
            // sdcardpath is still empty when the primary storage is not mounted, so the internal
            // files directory serves as a fallback.
            if (sdcardpath.equals("")) {
                dir_internal = new File(context.getFilesDir(), "");
                if (!dir_internal.exists()) {
                    dir_internal.mkdirs();
                }
                return dir_internal.toString() + File.separator + f_file_name;
            } else {
                dir_external = new File(sdcardpath);
                if (!dir_external.exists()) {
                    dir_external.mkdirs();
                }
                return dir_external.toString() + File.separator + f_file_name;
            }

        } catch (Exception e) {
            return "Error! " + e.getMessage();
        }
    }

    /**
     * The database key is the two names joined together. The result comes only from the database
     * delete; failures to delete the files are ignored.
     */
    public boolean deleteSplitsong(String song1Name,String song2Name, String path1, String path2) throws IOException {
        boolean flag = false;
        try {
            File file = new File(path1);
            File file2 = new File(path2);
            flag = mDb.deleteSongPath(song1Name + song2Name);
            file.delete();
            file2.delete();
            Toast.makeText(context, "Deleted for offline listening.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, "Exceptionex " + e, Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * errorMsg is an out-parameter. An empty return string means failure, and errorMsg[0] then
     * holds the reason.
     */
    public String playSplitsong(String song1Name, String song2Name, String[] errorMsg) throws IOException {
        File temp = null;
        try {
            byte[] arr1 = readFile1(song1Name);
            byte[] arr2 = readFile1(song2Name);

            // readFile1 returns an empty array for a missing or unreadable file, so a length of
            // zero marks a bad part.
            if (arr1.length == 0 || arr2.length == 0) {
                errorMsg[0] = "File may be corrupt. Please Re-download the song, Playing online.";
                return "";
            }
            // Both parts are stored byte-reversed; restore and join them
            byte[] toFile = new byte[arr1.length + arr2.length];
            int indx = 0;
            // Each part is copied in reverse, with part two placed after part one. For example,
            // parts {1,2,3} and {4,5} become {3,2,1,5,4}.
            for (int k = arr1.length - 1; k >= 0; k--) {
                toFile[indx] = arr1[k];
                indx++;

            }
            int z = arr1.length;
            for (int m = arr2.length - 1; m >= 0; m--) {
                toFile[z] = arr2[m];
                z++;
            }
            // The current time in milliseconds is the name prefix, and createTempFile adds a
            // unique suffix so names do not collide.
            temp = File.createTempFile("" + System.currentTimeMillis(), "", context.getCacheDir());
            try (FileOutputStream fos = new FileOutputStream(temp)) {
                fos.write(toFile);
            }

        } catch (IOException e) {
            Toast.makeText(context, "Exceptionex " + e, Toast.LENGTH_SHORT).show();
            errorMsg[0] = "Error! " + e.getMessage();
            return "";
        }
        // The caller gets a path to the rebuilt song inside the cache directory.
        return temp.getPath();
    }

    public byte[] readFile1(String fileName) {
        File file;

            if(fileName.equals(str_song_name1)){
                file = new File(context.getFilesDir(), fileName);
            }else {
                file = new File(sdcardpath, fileName);
            }
        // The buffer is sized from the file length. A missing file has a length of zero, so it
        // yields an empty array.
        byte[] bytes = new byte[(int) file.length()];
        try {
            BufferedInputStream reqFile = new BufferedInputStream(new FileInputStream(file));
            try {
                reqFile.read(bytes);
                reqFile.close();

            } catch (IOException e) {
                e.printStackTrace();
                // An empty array makes the caller treat the part as missing.
                bytes = new byte[0];
                reqFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }
    /**
     * Deletes depth-first, emptying each directory before removing it. It stops and returns false
     * at the first child that cannot be deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            // Returns false for null, and for a path that is neither a file nor a directory, such
            // as one that does not exist.
            return false;
        }
    }
}
