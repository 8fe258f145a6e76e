/*
 * Keeps each flushed batch in its own file and gives the stored texts back for an upload.
 * readUploadList records in uploading exactly the files it read, and onFinish deletes only those.
 * A batch written after the read therefore survives until the next upload. Call them in that
 * order: a new read clears the list, and onFinish without a read deletes nothing.
 */
package com.elsavia.tagent;

import android.content.Context;

import com.elsavia.tool.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Encrypted event files, one per flush, under files/tagent/<appId>. The files handed out for an
 * upload are deleted once the uploader reports it finished.
 */
public class FileStorage implements Uploader.Listener {

    public interface Callback {
        void onFinish();
    }

    private final Context context;
    TagentCrypto crypto;
    String appId;
    Callback callback;
    private final List<File> uploading = new ArrayList<>();
    /**
     * Added to the millisecond time so two writes in one millisecond still get distinct names; it
     * counts per instance from 0.
     */
    private int sequence;

    public FileStorage(Context context, TagentCrypto crypto) {
        this.context = context;
        this.crypto = crypto;
    }

    private File dir() {
        // String.valueOf turns a null appId into the folder name "null"; mkdirs does nothing when
        // the folder already exists.
        File dir = new File(new File(context.getFilesDir(), "tagent"), String.valueOf(appId));
        dir.mkdirs();
        return dir;
    }

    public boolean writeToFile(byte[] data) {
        File file = new File(dir(), System.currentTimeMillis() + "_" + (sequence++));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            LogUtil.log("FileStorage", "write fail " + e);
            return false;
        }
    }

    /**
     * The contents of every stored file, oldest first.
     */
    public List<String> readUploadList() {
        uploading.clear();
        List<String> list = new ArrayList<>();
        File[] files = dir().listFiles();
        if (files == null) return list;
        // Files sort by name as text, so the time-prefixed names come out oldest first.
        Arrays.sort(files);
        for (File file : files) {
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) read += in.read(data, read, data.length - read);
                list.add(new String(data));
                // A file is marked only after a full read, so a file that fails to read is neither
                // sent nor deleted.
                uploading.add(file);
            } catch (Exception e) {
                LogUtil.log("FileStorage", "read fail " + e);
            }
        }
        return list;
    }

    /**
     * The upload went through: drop the files it carried.
     */
    @Override
    public void onFinish() {
        for (File file : uploading) {
            file.delete();
        }
        uploading.clear();
        if (callback != null) callback.onFinish();
    }
}
