/*
 * Shows the apps that can receive a file, each row with its label and icon, and on a tap sends the
 * current file to that app in an ACTION_SEND intent. The caller supplies the candidate apps
 * through updateAdapter and the file through updateFilePath. The path must be set before any row
 * is tapped, because the click builds a File from it. After the target activity is started, the
 * optional callback is told to dismiss the surrounding view.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.library.view.R;
import com.frame.lib.utils.FileProviderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The apps a file can be sent to; a tap sends the file to that app and closes the sheet. */
public class ShareFileAdapter extends RecyclerView.Adapter<ShareFileAdapter.Holder> {

    public interface IClickCallback {
        void onClickDismiss();
    }

    private final Context mContext;
    /**
     * Starts empty, so getItemCount is zero before the first update. updateAdapter replaces it
     * with the given list, which must not be null.
     */
    private List<ResolveInfo> mList = new ArrayList<>();
    private String mFilePath;
    private IClickCallback mCallback;

    public ShareFileAdapter(Context context) {
        mContext = context;
    }

    public void setiClickCallback(IClickCallback callback) {
        mCallback = callback;
    }

    public void updateFilePath(String filePath) {
        // Does not refresh any rows: the path is read only when a row is clicked.
        mFilePath = filePath;
    }

    public void updateAdapter(List<ResolveInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_share_file, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ResolveInfo info = mList.get(position);
        holder.name.setText(info.loadLabel(mContext.getPackageManager()));
        holder.icon.setImageDrawable(info.loadIcon(mContext.getPackageManager()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(mFilePath);
                String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                // setClassName targets exactly the tapped activity instead of showing a chooser.
                // The stream is a FileProvider content URI, which FLAG_GRANT_READ_URI_PERMISSION
                // lets the receiver read. FLAG_ACTIVITY_NEW_TASK allows starting from a
                // non-Activity context.
                Intent intent = new Intent(Intent.ACTION_SEND)
                        .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                        .setType(type == null ? "*/*" : type)
                        .putExtra(Intent.EXTRA_STREAM, FileProviderUtils.getUriForFile(mContext, file))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(intent);
                // Runs only after startActivity returns. If no activity matches, startActivity
                // throws and the sheet stays open.
                if (mCallback != null) mCallback.onClickDismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_share_file_icon);
            name = (TextView) itemView.findViewById(R.id.tv_share_file_name);
        }
    }
}
