/*
 * Static helpers used across the app: they open or share a file through an Android intent typed by
 * its extension's MIME type, delete files or whole folder trees, format byte counts as readable
 * sizes, sort files by name and scale view sizes from a 1080 by 1920 layout to the screen. The
 * constructor fills static fields that the static methods read. deleteFile and deleteFolder pass
 * the stored context to the media scanner, so they need an instance to have been built first.
 */
package app.lansara.Utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ziptounzip_Utils {
    /**
     * Set by the constructor and handed to the media scanner by deleteFile; it stays null until an
     * instance exists.
     */
    static Context appContext;
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;

    public interface OnRefreshComplete{
        public void Complete();
    }

    /**
     * Each new instance replaces the static context, preferences and editor for every caller, and
     * the preferences file is named after the package.
     */
    public ziptounzip_Utils(Context context) {
        appContext = context;
        pref = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        // Empty VM policy so file:// URIs can be passed to other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    public static void openFile(Context context1, String url) {

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Takes the text after the last dot, e.g. "/a/b.zip" gives "zip"; with no dot, lastIndexOf
        // gives -1, so the whole path becomes the extension.
        String ext = url.substring(url.lastIndexOf(".") + 1, url.length());

        // Null when MimeTypeMap does not know the extension, and the intent then carries no type.
        String type = mime.getMimeTypeFromExtension(ext);

        intent.setDataAndType(Uri.fromFile(new File(url)), type);

        try {
            context1.startActivity(intent);
        } catch (ActivityNotFoundException e) {

            // Reached when no installed app accepts ACTION_VIEW for this data and type.
            Toast(context1,"No handler for this type of file.");
        }
    }

    public static void shareAnyFile(Context context1, String url) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        Intent intent = new Intent(Intent.ACTION_SEND);

        // Same extension rule as openFile; the MIME type becomes the SEND type, and the file goes
        // in EXTRA_STREAM.
        String ext = url.substring(url.lastIndexOf(".") + 1, url.length());
        String type = mime.getMimeTypeFromExtension(ext);

        if (ext.equalsIgnoreCase("pdf")) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(url)));
            intent.setType(type);

        } else if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg")) {
            // PNG and JPG go through a chooser titled "Share Image" and return before the try
            // below, so only the other branches show the no-handler toast.
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(url)));

            context1.startActivity(Intent.createChooser(intent, "Share Image"));
            return;
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(url)));
            intent.setType(type);
        }
        try {
            context1.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast(context1,"No handler for this type of file.");
        }
    }

    public static String getFileExtension(String fileLocation) {
        // Works on the file name only, so dots in folder names are ignored, e.g. "a.tar.gz" gives
        // "gz"; a name with no dot comes back whole.
        String filename = new File(fileLocation).getName();
        try {
            return filename.substring(filename.lastIndexOf(".") + 1);
        }catch (Exception e){
        }
        return "";
    }

    public static String getMimeType(String url) {
        String type = null;
        // MimeTypeMap parses the extension from the URL text here, while getFileExtension splits
        // the file name by hand.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);

        }
        return type;
    }

    /**
     * Takes an extension without its dot; a null extension gives a null type.
     */
    public static String getMimeTypeext(String extension) {
        String type = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);

        }
        return type;
    }

    public static void Toast(Context ctx, String msg) {
        Toast(ctx,msg, Toast.LENGTH_SHORT);
    }

    public static void Toast(Context ctx, String msg,int time) {
        Toast.makeText(ctx,msg,time).show();

    }
    /**
     * Whether or not the path exists, it is passed to the media scanner so the media index can
     * catch up. Any exception from the scan is only logged, and the result of delete is logged
     * too.
     */
    public static void deleteFile(String mPath1) {
        File file=new File(mPath1);
        if (file.exists()){
            boolean isDeleted = file.delete();
             try
             {
                 MediaScannerConnection.scanFile(appContext, new String[] { mPath1 }, null, null);
            } catch (Exception e) {
                Log.e("AAA","Scanner Error");
            }
            Log.e("AAA","Delete : "+mPath1+" : "+isDeleted);
        }else {
            try{
                 MediaScannerConnection.scanFile(appContext, new String[] { mPath1 }, null, null);
            } catch (Exception e) {
                Log.e("AAA","Scanner Error");
            }
            Log.e("AAA","Delete File Not Found : "+mPath1);
        }
    }

    /**
     * Sorts in place by lower-cased name, A to Z. For object1 "b.zip" and object2 "A.zip", "a.zip"
     * compared to "b.zip" is negative, so 1 is returned and A.zip goes first.
     */
    public static void sortArrayAlphabetically(ArrayList<File> list){
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File object1, File object2) {
                int i = object2.getName().toLowerCase().compareTo(object1.getName().toLowerCase());
                if (i > 0)
                    return -1;
                else if (i == 0)
                    return 0;
                else return 1;
            }
        });
    }

    public static File makeBaseFolder(Context ctx) {
        // Builds a folder named "Zipunzip" under the external storage root if it is missing; the
        // File is returned whether or not mkdirs succeeds.
        final String path1 = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = new File(path1 + "/Zipunzip");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void setsize(Context context, View vu, int height, int width) {
        // Height scales against 1920 and width against 1080, so the view keeps its layout
        // proportions on the device.
        vu.getLayoutParams().height = getHeight(context, height);
        vu.getLayoutParams().width = getWidth(context,width);

    }

    public static void setsize(Context context, View vu, int i,Boolean isAllSame){
        // Both sides get the same size, giving a square: with isAllSame both scale by screen
        // width, otherwise both scale by screen height. For example, i=540 on a 720 px wide screen
        // gives 360 by 360.
        if (isAllSame){
            vu.getLayoutParams().height = getWidth(context, i);
            vu.getLayoutParams().width = getWidth(context,i);
        }else {
            vu.getLayoutParams().height = getHeight(context, i);
            vu.getLayoutParams().width = getHeight(context,i);
        }

    }

    // Scales a value designed for a 1920px tall screen to the device height
    public static int getHeight(Context context, int x) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Integer math truncates, e.g. a 1280 px tall screen with x=100 gives 128000/1920 = 66.
        return screenHeight * x / 1920;
    }

    // Scales a value designed for a 1080px wide screen to the device width
    public static int getWidth(Context context, int x) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // With x=100 on a 720 px wide screen, 72000/1080 truncates to 66.
        return screenWidth * x / 1080;

    }

    public static String getReadableSize(Long mLong) {
        // Zero or negative sizes give "0" with no unit.
        if (mLong <= 0) return "0";

        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};

        // Number of whole 1024 steps, used as the unit index: for 1536, log10(1536)/log10(1024) is
        // about 1.06, so 1, and 1536/1024 prints as "1.5 kB".
        int digitGroups = mLong > 0 ? (int) (Math.log10(mLong) / Math.log10(1024)) : 0;

        // Prints at most one decimal digit, with grouping separators.
        DecimalFormat format  = new DecimalFormat("#,##0.#");

        return format.format(mLong.doubleValue() / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static double log2(long N){

        // Base-2 logarithm by change of base, e.g. 8 gives 3.0 up to floating-point error.
        return (Math.log(N) / Math.log(2));

    }

    public static String getFileSize(long filepart) {
        String sizeVerify;
        double val = (double) filepart / 1024;
        double mval = val / 1024;
        // Units switch only above one MB, so exactly 1048576 bytes prints as "1024KB" while
        // 3145728 bytes prints as "3.00MB".
        if (mval > 1) {

            sizeVerify = new DecimalFormat("0.00").format(mval) + "MB";

        } else {
            // Kilobytes are rounded to whole numbers, so 512 bytes (0.5 KB) becomes "1KB" and 0
            // bytes becomes "0KB".
            sizeVerify = new DecimalFormat("0").format(Math.round(val)) + "KB";
        }

        return sizeVerify;
    }

    public static void deleteFolder(File f){
        File[] children = f.listFiles();
        if (children != null){
            // Children go before the directory itself, because a directory only deletes once it is
            // empty. listFiles returns null for a file, and for a folder that cannot be read, which
            // is then tried alone.
            for (File tempFile:children){
                deleteFolder(tempFile);
            }
        }
        // Every path, file or folder, goes through deleteFile, so each one is also rescanned and
        // logged.
        deleteFile(f.getAbsolutePath());
    }

}
