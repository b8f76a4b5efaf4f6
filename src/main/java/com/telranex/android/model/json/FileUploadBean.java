package com.telranex.android.model.json;

/**
 * A file to upload and the server path that takes it.
 */
public class FileUploadBean {
    private final String uploadPath;
    private final String filePath;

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
}
