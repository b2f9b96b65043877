/*
 * Tests the PDF picker on files written under Robolectric's external storage. The root holds the
 * folder "reports", a.pdf and notes.txt; "reports" holds c.pdf and d.PDF. openPicker starts the
 * picker through FilePicker with a max count and builds SelectFileActivity from the captured
 * request. rows and tap read and click the laid-out RecyclerView rows by name, idling the main
 * looper after each click so the list and the OK label's "(picked/max)" count catch up. The cases
 * are folder browsing, filtering by extension regardless of case, the result intent, and refusals
 * for an empty or over-limit pick.
 */
package com.lanranor.dongkang.widget.filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.TestActivity;
import com.lanranor.dongkang.widget.filepicker.model.EssFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Picking PDF files as the upload screens ask for them (pdfSelect): browse folders, pick, hand back. */
@RunWith(RobolectricTestRunner.class)
public class SelectFileActivityTest {

    private File root;

    @Before
    public void files() throws Exception {
        root = Environment.getExternalStorageDirectory();
        File reports = new File(root, "reports");
        // mkdirs gives false when the folder already exists, so isDirectory accepts one left from
        // an earlier test.
        assertTrue(reports.mkdirs() || reports.isDirectory());
        write(new File(root, "a.pdf"));
        write(new File(root, "notes.txt"));
        write(new File(reports, "c.pdf"));
        write(new File(reports, "d.PDF"));
    }

    private static void write(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // Every file gets the same bytes, notes.txt included, so its absence from the list shows
        // the filter goes by name, and d.PDF shows case is ignored.
        out.write("%PDF-1.4".getBytes("UTF-8"));
        out.close();
    }

    /** Opens the picker the way the upload screens do (PhotoPresenter.pdfSelect), allowing maxPdf files. */
    private SelectFileActivity openPicker(int maxPdf) {
        Activity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Request code 2 is asserted on the captured request below.
        FilePicker.from(host).chooseForMimeType().setMaxCount(maxPdf).setFileTypes("pdf").requestCode(2).start();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        SelectFileActivity picker = Robolectric.buildActivity(SelectFileActivity.class, started.intent).setup().get();
        // The listing is posted to the main looper; without idling, rows would see an empty list.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private static List<String> rows(SelectFileActivity picker) {
        RecyclerView list = picker.findViewById(R.id.rv_file);
        List<String> names = new ArrayList<>();
        // Only child views RecyclerView has laid out are read, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_file_name)).getText().toString());
        }
        return names;
    }

    private static void tap(SelectFileActivity picker, String name) {
        RecyclerView list = picker.findViewById(R.id.rv_file);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_file_name)).getText().toString())) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Failing with the visible names shows which folder the list was in.
        throw new AssertionError(name + " not listed in " + rows(picker));
    }

    private static String okText(SelectFileActivity picker) {
        return ((TextView) picker.findViewById(R.id.tv_right_ok)).getText().toString();
    }

    @Test
    public void browsesIntoAFolderPicksPdfsAndHandsThemBack() {
        SelectFileActivity picker = openPicker(3);
        assertTrue(rows(picker).contains("reports"));
        assertTrue(rows(picker).contains("a.pdf"));
        assertFalse(rows(picker).contains("notes.txt"));

        tap(picker, "a.pdf");
        // "确定(1/3)" counts picks against the maxPdf of 3 passed to openPicker.
        assertEquals("确定(1/3)", okText(picker));
        tap(picker, "reports");
        // Inside "reports" there are exactly its two PDFs, with no extra row for going up.
        assertEquals(2, rows(picker).size());
        tap(picker, "d.PDF");
        // The pick made in the root survives the folder change, so the count reaches 2.
        assertEquals("确定(2/3)", okText(picker));

        picker.findViewById(R.id.tv_right_ok).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<EssFile> picked = result.getParcelableArrayListExtra("extra_result_selection");
        assertEquals(2, picked.size());
        // The result keeps picking order: a.pdf first, then d.PDF.
        assertEquals(new File(root, "a.pdf").getAbsolutePath(), picked.get(0).getAbsolutePath());
        assertEquals("d.PDF", picked.get(1).getName());
    }

    @Test
    public void nothingPickedOrTooManyIsRefused() {
        SelectFileActivity picker = openPicker(2);
        picker.findViewById(R.id.tv_right_ok).performClick();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());

        tap(picker, "reports");
        tap(picker, "c.pdf");
        tap(picker, "d.PDF");
        // Back from a folder returns to the root listing; the looper is idled so the relisting is
        // in place before tapping.
        picker.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(picker, "a.pdf");
        // With c.pdf and d.PDF already picked and a max of 2, a third pick is refused with a toast
        // and the count stays 2/2.
        assertEquals("最多只能选择2个文件", ShadowToast.getTextOfLatestToast());
        assertEquals("确定(2/2)", okText(picker));
        // a second tap takes a file out again
        tap(picker, "reports");
        // Tapping an already picked file unpicks it, so 2/2 drops to 1/2.
        tap(picker, "c.pdf");
        assertEquals("确定(1/2)", okText(picker));
    }
}
