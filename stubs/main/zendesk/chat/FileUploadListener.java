// Stands in for the zendesk chat SDK: told how far a file sent to the chat has got.
package zendesk.chat;

public interface FileUploadListener {
    void onProgress(String id, long bytesUploaded, long contentLength);
}
