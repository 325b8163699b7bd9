/*
 * Holds one file path string, which is set and read through its accessors.
 */
package app.lansara.Model;

public  class ziptounzip_FilePath {
    String path;
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
}
