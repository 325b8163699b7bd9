/*
 * Lists the entries of one folder in a two-column grid and offers open, share, compress and delete
 * actions on them. The folder path comes in through the constructor and is kept in the arguments,
 * so onCreateView reads it back. onResume then reloads the listing into allfile, the list the
 * adapter was built on. A tap on a folder goes to the host's CommonItem callback, which opens that
 * folder in a new fragment, while a tap on a file opens it directly. The more button picks a file
 * dialog or a folder dialog depending on whether the entry is a directory.
 */
package app.lansara.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lansara.Adapter.ziptounzip_ExtractedAdapter;
import app.lansara.R;
import app.lansara.Utility.InterfaceFol.CommonItem;
import app.lansara.Utility.ziptounzip_Constants;
import app.lansara.Utility.ziptounzip_Utils;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ziptounzip_ExtactedFragment extends Fragment {
    RecyclerView recyclerView;
    Context context;
    String path;
    /**
     * The adapter is built on this list object, so onResume and the delete buttons change it in
     * place and then notify the adapter, instead of replacing it.
     */
    ArrayList<File> allfile = new ArrayList<>();
    ziptounzip_ExtractedAdapter ad_extractedList;
    /**
     * Host callback for folder taps; the two-argument constructor sets it, and after recreation
     * the host activity assigns it straight onto the restored fragment.
     */
    CommonItem onMyCommonItem;
    private File rootFile;
    LinearLayout layprogress;

    /**
     * The system recreates the fragment through this constructor; the path then comes back from
     * the arguments, and the host hands the callback on again.
     */
    public ziptounzip_ExtactedFragment() {
    }

    /**
     * Stores the path both in the field and in the arguments under "path"; onCreateView reads only
     * the arguments, so a fragment rebuilt by the system finds the same folder.
     */
    public ziptounzip_ExtactedFragment(String path, CommonItem onMyCommonItem) {
        this.path = path;
        this.onMyCommonItem = onMyCommonItem;
        Bundle arguments = new Bundle();
        arguments.putString("path", path);
        setArguments(arguments);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ziptounzip_elviacoleman_explore_frag, container, false);
        // Arguments exist only when the two-argument constructor ran or the system restored them;
        // a fragment made with the empty constructor and never given arguments would fail here.
        path = getArguments().getString("path");
        context = getActivity();
        init(view);
        // Item clicks split by type: a directory is passed up to the host, which pushes a fragment
        // for it, and a file is opened with openFile. More clicks open the folder or the file
        // dialog.
        ad_extractedList = new ziptounzip_ExtractedAdapter(context, allfile, new CommonItem() {
            @Override
            public void OnItemClick(int pos1, Object dataClass) {
                File file = (File) dataClass;
                if (file.isDirectory()) {
                    onMyCommonItem.OnItemClick(pos1, dataClass);
                } else {
                    ziptounzip_Utils.openFile(context, file.getAbsolutePath());
                    ziptounzip_Utils.Toast(context,"File");
                }
            }

            @Override
            public void OnMoreClick(int pos1, Object dataClass) {
                File file = (File) dataClass;
                if (file.isDirectory()) {
                    onDialogFolderop(pos1, dataClass);
                } else {
                    onDialogFileop(pos1, dataClass);
                }
            }
        });
        recyclerView.setAdapter(ad_extractedList);

        return view;
    }


    public void onDialogFileop(int add_currentItem, Object o) {
        File file = (File) o;
            // The dialog captures file and o, so every button acts on the entry the more button
            // was pressed for.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.ziptounzip_dialog_fileop);

            TextView btnopenfile = dialog.findViewById(R.id.btnopenfile);
            btnopenfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ziptounzip_Utils.openFile(context,file.getAbsolutePath());
                }
            });

            TextView btnshare = dialog.findViewById(R.id.btnshare);
            btnshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ziptounzip_Utils.shareAnyFile(context,file.getAbsolutePath());
                }
            });

            TextView btncompress = dialog.findViewById(R.id.btncompress);
            btncompress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selected file is zipped into the compress folder under the base folder,
                    // under the file's own name.
                    File compressFolder = new File(ziptounzip_Utils.makeBaseFolder(context),ziptounzip_Constants.FolderCompress);
                    compressFolder.mkdirs();

                    // The archive is named after the file plus ".zip", so "notes.txt" becomes
                    // "notes.txt.zip" in the compress folder.
                    File fZip = new File(compressFolder, file.getName() + ".zip");
                    ZipArchive.zip(file.getAbsolutePath(), fZip.getAbsolutePath(), "");

                    // Scanning the new archive adds it to the media index so other apps can see
                    // it; the callback only logs the path and the resulting uri.
                    MediaScannerConnection.scanFile(getActivity(), new String[]{fZip.toString()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("ExternalStorage", "Scanned " + path + ":");
                                    Log.i("ExternalStorage", "-> uri=" + uri);
                                }
                            });
                    ziptounzip_Utils.Toast(context,"Compress Successfully");
                    dialog.dismiss();
                }
            });
            TextView btndelete = dialog.findViewById(R.id.btndelete);
            btndelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layprogress.setVisibility(View.VISIBLE);
                    // method to delete the files
                    File fdelete = (File) o;
                    // The entry is deleted from disk, then removed from allfile by File equality,
                    // which compares paths, so the grid drops it without a full reload.
                    ziptounzip_Utils.deleteFolder(fdelete);
                    allfile.remove(fdelete);
                    ad_extractedList.notifyDataSetChanged();
                    dialog.dismiss();
                    layprogress.setVisibility(View.GONE);
                }
            });
            dialog.show();
    }

    /**
     * Reuses the option layout for folders: the extract button is relabelled "Compress" and the
     * share button is hidden, leaving compress and delete.
     */
    public void onDialogFolderop(int pos, Object o) {
        final Dialog dialog = new Dialog(context);
        // Clears the window's default background so only the content layout draws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ziptounzip_elviacoleman_dialog_option);
        TextView btnshare = dialog.findViewById(R.id.btnshare);
        TextView btnextract = dialog.findViewById(R.id.btnextract);
        TextView btndelete = dialog.findViewById(R.id.btndelete);

        btnextract.setText("Compress");

        btnshare.setVisibility(View.GONE);

        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                onMyCommonItem.OnItemClick(pos, o);
            }
        });
        btnextract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File rootFolder = ziptounzip_Utils.makeBaseFolder(context);
                // The base folder is created before its compress subfolder; mkdirs also makes any
                // missing parents, and it returns false without error when the folder already
                // exists.
                rootFolder.mkdirs();

                File compressFolder = new File(rootFolder, ziptounzip_Constants.FolderCompress);
                compressFolder.mkdirs();

                // A folder "Photos" is zipped as a whole into "Photos.zip" inside the compress
                // folder.
                File fZip = new File(compressFolder, ((File) o).getName() + ".zip");
                ZipArchive.zip(((File) o).getAbsolutePath(), fZip.getAbsolutePath(), "");

                MediaScannerConnection.scanFile(getActivity(), new String[]{fZip.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
                ziptounzip_Utils.Toast(context,"Compress Successfully");
                dialog.dismiss();
            }
        });

        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layprogress.setVisibility(View.VISIBLE);
                // method to delete the files
                File f = (File) o;
                // Same delete path as for files: remove from disk, drop from allfile, then redraw.
                ziptounzip_Utils.deleteFolder(f);
                allfile.remove(f);
                ad_extractedList.notifyDataSetChanged();
                dialog.dismiss();
                layprogress.setVisibility(View.GONE);
            }
        });

        dialog.show();
    }

    private void init(View view) {
        layprogress = view.findViewById(R.id.layprogress);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Two columns per row; the adapter supplies each cell.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listing is read again on each resume, so an archive created or an entry deleted
        // elsewhere shows up when the screen returns.
        File[] files = new File(path).listFiles();
        allfile.clear();
        // listFiles() is null when the folder is missing or unreadable
        if (files != null) {
            allfile.addAll(Arrays.asList(files));
        }
        ziptounzip_Utils.sortArrayAlphabetically(allfile);
        ad_extractedList.notifyDataSetChanged();
    }
}
