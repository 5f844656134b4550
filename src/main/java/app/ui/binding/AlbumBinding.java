/*
 * Holds typed references to the album screen's views, resolved by id once in the constructor from
 * a root view the caller has already inflated. There is no inflate factory. Lookups use
 * View.findViewById directly, which returns null for an id that is not in the layout, so such a
 * field is null instead of failing at construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.risingcabbage.hd.camera.cn.R;

/**
 * Views of activity_album: the top bar (back, folder name, selected count, select toggle), the
 * media grid, the folder list and the bottom bar shown in select mode.
 */
public final class AlbumBinding {
    public final RelativeLayout rootLayout;
    public final ImageView ivBack;
    public final TextView tvFolderName;
    public final TextView tvSelectedCount;
    public final TextView tvSelect;
    public final RecyclerView rvMedia;
    public final TextView tvEmpty;
    public final RecyclerView rvFolders;
    public final RelativeLayout bottomLayout;
    public final TextView tvSelectAll;
    public final TextView tvDelete;

    public AlbumBinding(View root) {
        // The cast fails with ClassCastException unless the layout root is a RelativeLayout.
        rootLayout = (RelativeLayout) root;
        ivBack = root.findViewById(R.id.iv_album_back);
        tvFolderName = root.findViewById(R.id.tv_album_folder);
        tvSelectedCount = root.findViewById(R.id.tv_selected_count);
        tvSelect = root.findViewById(R.id.tv_album_select);
        rvMedia = root.findViewById(R.id.rv_album_media);
        tvEmpty = root.findViewById(R.id.tv_album_empty);
        rvFolders = root.findViewById(R.id.rv_album_folders);
        bottomLayout = root.findViewById(R.id.rl_album_bottom);
        tvSelectAll = root.findViewById(R.id.tv_album_select_all);
        tvDelete = root.findViewById(R.id.tv_album_delete);
    }
}
