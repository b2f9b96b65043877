/*
 * Lets the user browse folders on a chosen storage volume, pick files and return them to the
 * caller. openFolder is the centre of the flow: the storage list, the path strip and folder rows
 * all lead to it, and it rebuilds both the file list and the path strip from the folder given. The
 * selection is one list kept across folders and matched by absolute path, so a file picked earlier
 * shows as checked when listed again. Limits and file types come from the shared SelectOptions.
 */
package com.lanranor.dongkang.widget.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.filepicker.adapter.BreadAdapter2;
import com.lanranor.dongkang.widget.filepicker.adapter.FileListHolder;
import com.lanranor.dongkang.widget.filepicker.adapter.SelectSdcardAdapter2;
import com.lanranor.dongkang.widget.filepicker.model.BreadModel;
import com.lanranor.dongkang.widget.filepicker.model.EssFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The file picker: browses the folders of the storage (the folder path above the list, a choice of
 * storage), lists the folders and the files of the types asked for (SelectOptions), and hands the
 * picked files back as an ArrayList of EssFile under RESULT_SELECTION. With a single pick a tap on
 * a file ends the pick.
 */
public class SelectFileActivity extends BaseActivity {

    public static final String RESULT_SELECTION = "extra_result_selection";

    private final SelectOptions options = SelectOptions.getInstance();
    /**
     * Every file picked so far, across all folders visited; its size is the count on the confirm
     * button.
     */
    private final ArrayList<EssFile> selected = new ArrayList<>();
    private final List<String> roots = new ArrayList<>();
    /**
     * The volume being browsed; the path strip starts at it and the back key stops there.
     */
    private String root;
    /**
     * Folder now shown; set by openFolder, which onCreate calls before any back key can reach
     * onBackPressed.
     */
    private File current;

    private TextView tv_right_ok, tv_empty;
    private RecyclerView rv_sdcard;
    private RecyclerArrayAdapter<BreadModel> breadAdapter;
    private RecyclerArrayAdapter<EssFile> fileAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_file);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("选择文件");
        tv_right_ok = (TextView) findViewById(R.id.tv_right_ok);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.rl_fanhui).setOnClickListener(this);
        tv_right_ok.setOnClickListener(this);
        findViewById(R.id.tv_sdcard).setOnClickListener(this);

        RecyclerView rv_bread = (RecyclerView) findViewById(R.id.rv_bread);
        rv_bread.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        breadAdapter = new RecyclerArrayAdapter<BreadModel>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                BreadAdapter2 holder = new BreadAdapter2(parent);
                holder.setOnClickItemChildListener(new BreadAdapter2.OnClickItemChildListener() {
                    @Override
                    public void setOnClickItemChildListener(View view, int pos) {
                        // A path-strip entry opens the folder stored with it: the volume itself or
                        // one of the folders below it.
                        openFolder(new File(breadAdapter.getItem(pos).getCurPath()));
                    }
                });
                return holder;
            }
        };
        rv_bread.setAdapter(breadAdapter);

        roots.addAll(storageRoots());
        rv_sdcard = (RecyclerView) findViewById(R.id.rv_sdcard);
        rv_sdcard.setLayoutManager(new LinearLayoutManager(this));
        RecyclerArrayAdapter<String> sdcardAdapter = new RecyclerArrayAdapter<String>(this, roots) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new SelectSdcardAdapter2(parent);
            }
        };
        sdcardAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                rv_sdcard.setVisibility(View.GONE);
                // The chosen volume becomes the new root before it opens, so the path strip is
                // rebuilt from it.
                root = roots.get(position);
                openFolder(new File(root));
            }
        });
        rv_sdcard.setAdapter(sdcardAdapter);

        RecyclerView rv_file = (RecyclerView) findViewById(R.id.rv_file);
        rv_file.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter = new RecyclerArrayAdapter<EssFile>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new FileListHolder(parent);
            }
        };
        fileAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onFileClick(fileAdapter.getItem(position));
            }
        });
        rv_file.setAdapter(fileAdapter);

        // Index 0 always exists, since storageRoots adds the main storage before anything else.
        root = roots.get(0);
        openFolder(new File(root));
    }

    /** The storage volumes the app can read: the main one first, then any removable card. */
    private List<String> storageRoots() {
        List<String> list = new ArrayList<>();
        list.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        for (File dir : getExternalFilesDirs(null)) {
            // A volume's root is the part of an app files path before "/Android/data/":
            // "/storage/X/Android/data/..." gives "/storage/X"; null entries and paths where it is
            // missing or at the start are skipped.
            int appDir = dir == null ? -1 : dir.getAbsolutePath().indexOf("/Android/data/");
            // contains keeps a volume already listed, such as the main storage, from appearing
            // twice.
            if (appDir > 0 && !list.contains(dir.getAbsolutePath().substring(0, appDir))) {
                list.add(dir.getAbsolutePath().substring(0, appDir));
            }
        }
        return list;
    }

    private void openFolder(File folder) {
        current = folder;
        List<EssFile> folders = new ArrayList<>();
        List<EssFile> files = new ArrayList<>();
        File[] children = folder.listFiles();
        // listFiles gives null for a folder it cannot read, which is then shown as empty.
        for (File child : children == null ? new File[0] : children) {
            if (child.isHidden()) {
                continue;
            }
            if (child.isDirectory()) {
                folders.add(new EssFile(child));
            } else if (options.accepts(child)) {
                EssFile file = new EssFile(child);
                // Each visit builds new EssFile objects, so the check mark is restored by looking
                // the path up in the selection.
                file.setChecked(indexOfSelected(file) >= 0);
                files.add(file);
            }
        }
        Comparator<EssFile> byName = new Comparator<EssFile>() {
            @Override
            public int compare(EssFile a, EssFile b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        };
        Collections.sort(folders, byName);
        Collections.sort(files, byName);
        // Folders come first, then files, each group sorted by name ignoring case.
        folders.addAll(files);
        fileAdapter.clear();
        fileAdapter.addAll(folders);
        tv_empty.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);

        List<BreadModel> breads = new ArrayList<>();
        breads.add(new BreadModel("存储卡", root));
        // The path below the root: root "/storage/emulated/0" with folder ".../0/Download/pdf"
        // leaves "/Download/pdf", whose split gives "", "Download", "pdf"; the empty piece is
        // skipped, so the strip reads the volume, root/Download, root/Download/pdf. Math.min gives
        // an empty rest when the folder path is shorter than the root.
        String rest = folder.getAbsolutePath().substring(Math.min(root.length(), folder.getAbsolutePath().length()));
        String path = root;
        for (String name : rest.split("/")) {
            if (!name.isEmpty()) {
                path = path + "/" + name;
                breads.add(new BreadModel(name, path));
            }
        }
        breadAdapter.clear();
        breadAdapter.addAll(breads);
        showCount();
    }

    private void onFileClick(EssFile file) {
        if (file.isDirectory()) {
            openFolder(file.getFile());
            return;
        }
        // With a single pick the tap replaces any earlier choice and ends the screen at once.
        if (options.isSingle) {
            selected.clear();
            selected.add(file);
            finishWithSelection();
            return;
        }
        // Otherwise a tap toggles the file: a picked one is removed, an unpicked one added while
        // the count is under maxCount.
        int index = indexOfSelected(file);
        if (index >= 0) {
            selected.remove(index);
            file.setChecked(false);
        } else if (selected.size() >= options.maxCount) {
            ToastUtil.show(this, "最多只能选择" + options.maxCount + "个文件");
            return;
        } else {
            selected.add(file);
            file.setChecked(true);
        }
        // Redraws the rows so the changed check box shows.
        fileAdapter.notifyDataSetChanged();
        showCount();
    }

    private int indexOfSelected(EssFile file) {
        for (int i = 0; i < selected.size(); i++) {
            // Matched by absolute path, since the same file gets a new EssFile on each folder
            // visit.
            if (selected.get(i).getAbsolutePath().equals(file.getAbsolutePath())) {
                return i;
            }
        }
        return -1;
    }

    private void showCount() {
        // E.g. two picked with maxCount 10 reads "确定(2/10)".
        tv_right_ok.setText("确定(" + selected.size() + "/" + options.maxCount + ")");
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(RESULT_SELECTION, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_fanhui:
                finish();
                break;
            case R.id.tv_right_ok:
                // Confirming with nothing picked only shows a toast and keeps the screen open.
                if (selected.isEmpty()) {
                    ToastUtil.show(this, "请选择文件");
                } else {
                    finishWithSelection();
                }
                break;
            case R.id.tv_sdcard:
                rv_sdcard.setVisibility(rv_sdcard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder at a time up to the root, then leaves the screen as usual.
        if (!current.getAbsolutePath().equals(root) && current.getParentFile() != null) {
            openFolder(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
