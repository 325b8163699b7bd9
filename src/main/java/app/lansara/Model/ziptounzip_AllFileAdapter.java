/*
 * RecyclerView adapter for compressed-file models with a name search. It keeps two lists: allfile,
 * which holds the rows shown, and allfileedit, which is the source the filter reads. The
 * constructor copies the given list into the source, and each filter run refills allfile with the
 * matches. update replaces the source and delete removes one entry from it. Binding loads a
 * thumbnail through Glide with two fallbacks. Because allfile is the caller's own list, publishing
 * a filter result clears and refills that list as well.
 */
package app.lansara.Model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.lansara.R;
import app.lansara.Utility.InterfaceFol.CommonItem;
import app.lansara.Utility.ziptounzip_Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;

public class ziptounzip_AllFileAdapter extends RecyclerView.Adapter<ziptounzip_AllFileAdapter.Holder> implements Filterable {
    Context context;
    ArrayList<ziptounzip_CompressModel> allfile = new ArrayList<>();
    ArrayList<ziptounzip_CompressModel> allfileedit = new ArrayList<>();
    /**
     * Values 2 and 3 select the larger 226 by 202 thumbnail size in onBindViewHolder; any other
     * value uses 84 by 106.
     */
    int currentfile=0;
    CommonItem onMyCommonItem;
    public ziptounzip_AllFileAdapter(Context context, int currentfile, ArrayList<ziptounzip_CompressModel> allfile, CommonItem onMyCommonItem) {
        this.context=context;
        this.currentfile=currentfile;
        this.allfile=allfile;
        allfileedit.addAll(allfile);
        this.onMyCommonItem=onMyCommonItem;
    }

    @NonNull
    @Override
    public ziptounzip_AllFileAdapter.Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.ziptounzip_allfile_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int i) {
        if (currentfile==2||currentfile==3)
            ziptounzip_Utils.setsize(context,holder.setthumb,226,202);
        else {
            ziptounzip_Utils.setsize(context, holder.setthumb, 84, 106);
        }
        // The more button gets its size on each bind through the boolean overload of setsize.
        ziptounzip_Utils.setsize(context,holder.btnmore,90,true);
        ziptounzip_CompressModel itemfile=allfile.get(i);
        String setdata=itemfile.getPath();
        holder.setname.setText(new File(setdata).getName());
        // Unlike the compress adapter, the size comes from the model's stored value, not from the
        // file on disk.
        holder.setsize.setText(ziptounzip_Utils.getReadableSize(itemfile.getSize()));
        // The icon path is built before the load so the failure callback can use it: the assets
        // icon folder, then whatever getFileExtension returns for the path, then ".png".
        String iconUrl = "file:///android_asset/icon/" + ziptounzip_Utils.getFileExtension(setdata) + ".png";

        // Tries to decode the file itself as a bitmap at 84 by 106. If that fails, it loads the
        // extension icon, and if that fails too, the unknown icon. The load still pending for the
        // file that the recycled holder showed before is cleared, so it can't land on this row.
        Glide.with(context).clear(holder.thumbTarget);
        // thumbTarget is reassigned at each fallback stage, so the clear above always cancels
        // whichever stage is still pending for this holder.
        holder.thumbTarget = Glide.with(context).asBitmap().load(setdata).into(new CustomTarget<Bitmap>(84,106) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                holder.setthumb.setImageBitmap(resource);
            }
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);

                // The no-argument CustomTarget loads the icon at its original size rather than at
                // 84 by 106.
                holder.thumbTarget = Glide.with(context).asDrawable().load(iconUrl).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        holder.setthumb.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The last fallback loads straight into the ImageView, and that target is
                        // also kept in thumbTarget so the next bind can clear it.
                        holder.thumbTarget = Glide.with(context).load("file:///android_asset/icon/unknown.png").into(holder.setthumb);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        holder.setthumb.setImageDrawable(placeholder);
                    }
                });

            }
            // A cleared bitmap may go back to Glide's pool for reuse, so the view lets go of it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                holder.setthumb.setImageDrawable(placeholder);
            }
        });

        // The listener keeps the bind-time position and reads allfile at click time, so after a
        // filter run it reports whatever model now sits at that index.
        holder.laymain.setOnClickListener(view -> onMyCommonItem.OnItemClick(i,allfile.get(i)));
    }

    @Override
    public int getItemCount() {
        return allfile.size();
    }
    @Override
    public Filter getFilter() {
        // Android runs performFiltering off the main thread and publishResults on it, so only
        // publishResults touches allfile and notifies the view.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<ziptounzip_CompressModel> tempList=new ArrayList<>();
                // An empty query restores the whole source list. Otherwise both sides are
                // lowercased, so "Ab" matches a file named "TAB.zip" because "tab.zip" contains
                // "ab".
                if (constraint.toString().toLowerCase().length() > 0) {
                    String searchText=constraint.toString().toLowerCase();
                    for (ziptounzip_CompressModel compressModel : allfileedit) {
                        // Only the file name is matched, not the folders in the path.
                        if (new File(compressModel.getPath()).getName().toLowerCase().contains(searchText)) {
                            tempList.add(compressModel);
                        }
                    }
                } else {
                    tempList.addAll(allfileedit);
                }
                filterResults.values = tempList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                allfile.clear();
                // results.values is the tempList built above, so the unchecked cast always gets an
                // ArrayList of models.
                allfile.addAll((ArrayList) results.values);
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Only the filter source is replaced. The visible rows in allfile stay as they are until the
     * next filter run, so notifyDataSetChanged redraws the same items.
     */
    public void update(ArrayList<ziptounzip_CompressModel>list){
        allfileedit.clear();
        allfileedit.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Removes the item whose path is the given file from the filter source only; allfile is not
     * touched, so the visible rows change on the next filter run.
     */
    public void delete(File file){
        // The loop breaks right after removing, so only the first matching entry goes. The
        // for-each iterator is never advanced after the list changes, which would otherwise throw
        // ConcurrentModificationException.
        for (ziptounzip_CompressModel compressModel : allfileedit) {
            // File.equals compares path names as text, so "/a/b.zip" and "/a/./b.zip" do not
            // match.
            if (new File(compressModel.getPath()).equals(file)) {
                allfileedit.remove(compressModel);
                break;
            }
        }

    }

    class Holder extends RecyclerView.ViewHolder {
       LinearLayout laymain;
       ImageView setthumb,btnmore;
       /**
        * This is the Glide target last started for this holder, and it is null before the first
        * bind. Keeping it lets a rebind cancel an older load.
        */
       Target<?> thumbTarget;
       TextView setname,setsize;
        public Holder(@NonNull View itemView) {
            super(itemView);
            laymain=itemView.findViewById(R.id.laymain);
            setthumb=itemView.findViewById(R.id.setthumb);
            setname=itemView.findViewById(R.id.setname);
            setsize=itemView.findViewById(R.id.setsize);
            btnmore=itemView.findViewById(R.id.btnmore);
        }
    }
}
