package app.lansara.Model;

/**
 * One file from the media store: its row id, title, size in bytes and absolute path.
 */
public class ziptounzip_CompressModel {
    String id;
    String displayName;
    /**
     * Boxed, so it stays null until setSize is called.
     */
    Long size;
    String path;

    public void setId(String id) {
        this.id = id;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public Long getSize() {
        return size;
    }
    public void setSize(Long size) {
        this.size = size;
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
}
