/*
 * Lists File objects as rows showing the name and, for a folder, a count of its direct entries,
 * or, for a file, its readable size. The constructor keeps the caller's list itself rather than a
 * copy. Each row has two tap targets: the row calls OnItemClick and the more button calls
 * OnMoreClick on the same CommonItem callback, both with the position and the file.
 */
package app.lansara.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.lansara.R;
import app.lansara.Utility.InterfaceFol.CommonItem;
import app.lansara.Utility.ziptounzip_Utils;

import java.io.File;
import java.util.ArrayList;

public class ziptounzip_ExtractedAdapter extends RecyclerView.Adapter<ziptounzip_ExtractedAdapter.Holder> {
    /**
     * The empty list here is replaced by the caller's list in the constructor.
     */
    ArrayList<File> allfile = new ArrayList<>();
    Context context;
    CommonItem onMyCommonItem;

    public ziptounzip_ExtractedAdapter(Context context, ArrayList<File> allfile, CommonItem onMyCommonItem) {
        this.context = context;
        this.allfile = allfile;
        this.onMyCommonItem=onMyCommonItem;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.ziptounzip_extracted_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        File f = allfile.get(position);

        holder.setname.setText(f.getName());
        String count;
        // f.list() counts direct entries of every kind, so a folder holding two files and one
        // subfolder shows "3 files".
        if (f.isDirectory()) {
            // File.list() returns null when the folder can't be read; that and an empty folder
            // show "0 files".
            String[] names = f.list();
            count = (names == null ? 0 : names.length) + " files";
        } else {
            // File.length() gives 0 for a file that is missing, so that row shows the readable
            // form of 0.
            count = ziptounzip_Utils.getReadableSize(f.length());
        }
        holder.setcount.setText(count);

        // Both listeners keep the bind-time position and fetch the file again at click time, so
        // each reports whatever the list holds at that index when tapped.
        holder.laymain.setOnClickListener(view -> onMyCommonItem.OnItemClick(position,allfile.get(position)));
        holder.btnmore.setOnClickListener(view -> onMyCommonItem.OnMoreClick(position,allfile.get(position)));


    }

    @Override
    public int getItemCount() {
        return allfile.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView setname, setcount;
        LinearLayout laymain;
        ImageView setthumb,btnmore;

        public Holder(@NonNull View v) {
            super(v);
            laymain = v.findViewById(R.id.laymain);
            setname = v.findViewById(R.id.setname);
            setcount = v.findViewById(R.id.setcount);
            setthumb = v.findViewById(R.id.setthumb);
            btnmore = v.findViewById(R.id.btnmore);
        }


    }
}
