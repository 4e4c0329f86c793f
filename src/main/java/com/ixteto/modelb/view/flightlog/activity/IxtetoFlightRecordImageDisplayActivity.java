package com.ixteto.modelb.view.flightlog.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixteto.modelb.view.flightlog.adapter.IxtetoImageDisplayAdapter;
import com.ixteto.modelb.view.flightlog.widget.CustomViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Full-screen pager over the photos of one flight record: the images (.jpg) in the folder given
 * as the "FilePath" extra, in name order. Tapping an image closes the screen.
 */
public class IxtetoFlightRecordImageDisplayActivity extends IxtetoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomViewPager viewPager = new CustomViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new IxtetoImageDisplayAdapter(imagePaths(getIntent().getStringExtra("FilePath")),
                new IxtetoImageDisplayAdapter.OnImageViewClick() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }));
        setContentView(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideNavigationBar();
    }

    private static List<String> imagePaths(String dirPath) {
        List<String> paths = new ArrayList<>();
        File[] files = TextUtils.isEmpty(dirPath) ? null : new File(dirPath).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(".jpg")) {
                    paths.add("file://" + file.getAbsolutePath());
                }
            }
        }
        return paths;
    }
}
