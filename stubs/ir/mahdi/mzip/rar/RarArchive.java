/*
 * Working replacement for the mzip archive library, which is not served: it hands the work on to
 * zip4j and junrar.
 */
package ir.mahdi.mzip.rar;

import com.github.junrar.Junrar;

import java.io.File;

public class RarArchive {

    /** Extracts every entry of the rar archive at archivePath into destinationPath. */
    public static void extractArchive(String archivePath, String destinationPath) {
        File destination = new File(destinationPath);
        destination.mkdirs();
        try {
            Junrar.extract(new File(archivePath), destination);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
