/*
 * Two shared static folder-name strings, not final, so any caller can reassign them.
 */
package app.lansara.Utility;

public class ziptounzip_Constants {

    public static String FolderExtract = "Extract";
    public static String FolderCompress = "Compress";
}
