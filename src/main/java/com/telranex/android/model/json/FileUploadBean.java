/*
 * Built from where to send and what to send, and both are final. The reply's code, message and
 * data have no setters and come only from parsing the reply into this object.
 */
package com.telranex.android.model.json;

import com.telranex.android.model.BaseResult;

/**
 * A file to upload and the server path that takes it; the server's answer comes back in the same
 * class: its code (100 ok), message and what the upload made (the new avatar's URL).
 */
public class FileUploadBean extends BaseResult {
    private final String uploadPath;
    private final String filePath;
    /**
     * These fields belong to this class, apart from whatever BaseResult holds, so getCode and
     * getMessage read only what was parsed into them.
     */
    private int code;
    private String message;
    private UploadData data;

    public FileUploadBean(String uploadPath, String filePath) {
        this.uploadPath = uploadPath;
        this.filePath = filePath;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public UploadData getData() {
        return data;
    }

    /** What the server made of the upload. */
    public static class UploadData {
        /**
         * Null until a reply provides it; read it only when code is 100.
         */
        private String userImage;

        public String getUserImage() {
            return userImage;
        }
    }
}
