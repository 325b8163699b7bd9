/*
 * Working replacement for the mzip archive library, which is not served: it hands the work on to
 * zip4j and junrar.
 */
package ir.mahdi.mzip.zip;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;

public class ZipArchive {

    /** Zips a file or a folder (with the folder itself as the top entry) into destinationFilePath. */
    public static void zip(String targetPath, String destinationFilePath, String password) {
        ZipParameters parameters = new ZipParameters();
        if (!password.isEmpty()) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
        }
        File target = new File(targetPath);
        try (ZipFile zipFile = new ZipFile(destinationFilePath, chars(password))) {
            if (target.isDirectory()) {
                zipFile.addFolder(target, parameters);
            } else {
                zipFile.addFile(target, parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Extracts every entry of the zip at targetZipFilePath into destinationFolderPath. */
    public static void unzip(String targetZipFilePath, String destinationFolderPath, String password) {
        try (ZipFile zipFile = new ZipFile(targetZipFilePath, chars(password))) {
            zipFile.extractAll(destinationFolderPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static char[] chars(String password) {
        return password.isEmpty() ? null : password.toCharArray();
    }
}
