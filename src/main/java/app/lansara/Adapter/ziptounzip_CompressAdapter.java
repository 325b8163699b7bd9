/*
 * Shows a list of compressed-file models as RecyclerView rows, each with the file name taken from
 * the model's path and the file's on-disk length formatted by the utility class. The constructor
 * keeps the caller's list itself, so later changes to that list show up here once the adapter is
 * notified. Tapping a row passes its position and model to the CommonItem callback.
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

import app.lansara.Model.ziptounzip_CompressModel;
import app.lansara.R;
import app.lansara.Utility.InterfaceFol.CommonItem;
import app.lansara.Utility.ziptounzip_Utils;

import java.io.File;
import java.util.ArrayList;

public class ziptounzip_CompressAdapter extends RecyclerView.Adapter<ziptounzip_CompressAdapter.Holder> {
    Context context;
    /**
     * The empty list here is replaced by the caller's list in the constructor.
     */
    ArrayList<ziptounzip_CompressModel> allcompress = new ArrayList<>();
    CommonItem onMyCommonItem;

    public ziptounzip_CompressAdapter(Context context, ArrayList<ziptounzip_CompressModel> allcompress, CommonItem onMyCommonItem) {
        this.context = context;
        this.allcompress = allcompress;
        this.onMyCommonItem=onMyCommonItem;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.ziptounzip_compress_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The thumbnail is sized on every bind, so a recycled holder gets the same 88 by 106
        // setting whatever row it showed before.
        ziptounzip_Utils.setsize(context, holder.setthumb, 88, 106);
        ziptounzip_CompressModel compressModel = allcompress.get(position);
        holder.setname.setText(new File(compressModel.getPath()).getName());
        // The size is read from disk at bind time, and File.length() gives 0 for a missing file,
        // so that row shows the formatted size of 0.
        holder.setsize.setText(ziptounzip_Utils.getFileSize(new File(compressModel.getPath()).length()));
        // The listener keeps the position from bind time and looks the model up again when the tap
        // happens.
        holder.laymain.setOnClickListener(view -> onMyCommonItem.OnItemClick(position,allcompress.get(position)));
    }

    @Override
    public int getItemCount() {
        return allcompress.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView setname, setsize;
        ImageView setthumb;
        LinearLayout laymain;

        public Holder(@NonNull View itemView) {
            super(itemView);
            setname = itemView.findViewById(R.id.setname);
            setsize = itemView.findViewById(R.id.setsize);
            laymain = itemView.findViewById(R.id.laymain);
            setthumb=itemView.findViewById(R.id.setthumb);

        }
    }
}
