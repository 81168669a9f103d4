/*
 * Scans all of external storage, except the hidden folder, for files whose extension matches the
 * chosen type, and shows them in a grid with a selection highlight. Taps toggle paths in selected.
 * Hide moves each selected file into the folder and appends its name, former parent, new folder
 * and a true flag to four TinyDB lists at matching indexes. Every load rebuilds pathlist and
 * clears selected, so grid positions index the current pathlist.
 */
package com.ralrobex.master.speed.gallerylocker;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.TinyDB;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the device files of the type MenuActivity set; a tap selects a file, and Hide moves the
 * selected ones into the hidden folder and records them where TattoGallery reads them; a file whose
 * name already stands there is left where it is.
 */
public class MainActivityGalleryLocker extends AppCompatActivity {

    /**
     * Must be set before this activity starts: isType, the long click and getView all call equals
     * on it, and any value other than images or audio is treated as video.
     */
    public static String type;
    /**
     * Paths of the files found, in directory listing order; grid positions index into it.
     */
    public static ArrayList<String> pathlist = new ArrayList<String>();
    /**
     * Absolute paths picked by taps; emptied on every load.
     */
    ArrayList<String> selected = new ArrayList<String>();
    GridView gridView;
    GridAdapter adapter;
    TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_gallery_locker);
        // The image loader is set up here, before getView asks it to display thumbnails.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        tinyDB = new TinyDB(this);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = pathlist.get(position);
                // remove returns false when the path was not selected, so one tap selects a tile
                // and the next tap clears it.
                if (!selected.remove(path)) {
                    selected.add(path);
                }
                adapter.notifyDataSetChanged();
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only images open a detail screen; for audio and video a long click is consumed
                // and does nothing.
                if (type.equals("images")) {
                    startActivityForResult(new Intent(MainActivityGalleryLocker.this, ImageDetail.class)
                            .putExtra("ImgUrl", position), 1);
                }
                return true;
            }
        });
        findViewById(R.id.btnHide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        loadFiles();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen reports RESULT_OK; other results keep the grid and
        // its selection as they are.
        if (resultCode == RESULT_OK) {
            loadFiles();
        }
    }

    void loadFiles() {
        // A fresh list is built, and selected is emptied because its paths may no longer be in the
        // grid.
        pathlist = new ArrayList<String>();
        selected.clear();
        addFiles(Environment.getExternalStorageDirectory());
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
    }

    void addFiles(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a directory it cannot read, which is then skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Skips the hidden folder so hidden files never come back into the list.
                if (!file.equals(SaveToStorageUtil.getRealFolderFile())) {
                    addFiles(file);
                }
            } else if (isType(file.getName())) {
                pathlist.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * TattoGallery's extensions and its last-dot rule, so that every hidden file shows in the vault.
     */
    static boolean isType(String name) {
        // Video is the fallback list for any type other than images and audio.
        String extensions = type.equals("images") ? "jpg,png,jpeg"
                : type.equals("audio") ? "mp3,ogg,m4a,amr,3gp,wav,pcm,wma,mpc"
                : "mp4,3gp,webm,mkv,avi,flv,mov,asf,wmv,vob";
        // The text after the last dot is lowercased and looked up: Photo.JPG gives jpg and matches
        // images; a name with no dot gives lastIndexOf -1, so the whole lowercased name is
        // compared.
        return Arrays.asList(extensions.split(",")).contains(name.substring(name.lastIndexOf(".") + 1).toLowerCase());
    }

    void hide() {
        File folder = SaveToStorageUtil.getRealFolderFile();
        // Creates the folder if it is missing; if it already exists, mkdirs just returns false.
        folder.mkdirs();
        ArrayList<String> names = tinyDB.getListString(Constants.PREF_Filename_List);
        ArrayList<String> initial = tinyDB.getListString(Constants.PREF_Initail_List);
        ArrayList<String> hidden = tinyDB.getListString(Constants.PREF_Final_List);
        // The four lists are parallel: each moved file appends one entry to every list, so index i
        // in all four describes the same file.
        ArrayList<Boolean> flags = tinyDB.getListBoolean(Constants.PREF_Boolean_List);
        for (String path : selected) {
            File file = new File(path);
            File target = new File(folder, file.getName());
            // exists is checked first so a hidden file of the same name is not overwritten; the
            // records are added only when the move succeeds, so a failed move leaves the lists
            // unchanged.
            if (!target.exists() && file.renameTo(target)) {
                // Scanning the old path lets the media store see that the file is gone from there.
                MediaScannerConnection.scanFile(this, new String[] {path}, null, null);
                names.add(file.getName());
                initial.add(file.getParent());
                hidden.add(folder.getAbsolutePath());
                flags.add(true);
            }
        }
        // Written back even when nothing moved, which leaves the stored lists as they were read.
        tinyDB.putListString(Constants.PREF_Filename_List, names);
        tinyDB.putListString(Constants.PREF_Initail_List, initial);
        tinyDB.putListString(Constants.PREF_Final_List, hidden);
        tinyDB.putListBoolean(Constants.PREF_Boolean_List, flags);
        // Moved files drop out of the listing and the selection is cleared.
        loadFiles();
    }

    /**
     * Draws each path in pathlist as a tile with its file name, and a thumbnail for images or a
     * fixed icon otherwise.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pathlist.size();
        }

        @Override
        public Object getItem(int position) {
            return pathlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled tile when one is given; every field is set again below, so nothing
            // from its earlier path remains.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            String path = pathlist.get(position);
            ((TextView) view.findViewById(R.id.text)).setText(new File(path).getName());
            if (type.equals("images")) {
                ImageLoader.getInstance().displayImage("file://" + path, imageView);
            } else {
                imageView.setImageResource(type.equals("audio") ? R.drawable.btnaudeo : R.drawable.btnvideo);
            }
            // The background is set on every call, so a recycled tile loses the highlight of the
            // path it showed before.
            view.setBackgroundColor(selected.contains(path) ? 0xFF4FC3F7 : Color.TRANSPARENT);
            return view;
        }
    }
}
