package com.ralvafen.android.utils.network.data;

/**
 * Optional headers of one multipart part. A null field leaves its header out; the encoding also
 * picks the charset a string value is written in.
 */
public class PostMetadata {
    private final String contentType;
    private final String contentFilename;
    private final String contentEncoding;

    public PostMetadata(String contentType, String contentFilename, String contentEncoding) {
        this.contentType = contentType;
        this.contentFilename = contentFilename;
        this.contentEncoding = contentEncoding;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentFilename() {
        return contentFilename;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }
}
