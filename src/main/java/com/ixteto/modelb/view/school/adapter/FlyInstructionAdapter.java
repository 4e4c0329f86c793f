/*
 * Renders downloadable instruction documents as list rows. Each row shows the name, the formatted
 * size, the upload month and a download button whose icon and progress bar follow the item's
 * current download state. Rows are recycled through a holder stored in the view tag, so each state
 * branch sets the icon and progress it needs. The failure label is hidden before the switch so
 * that only DOWN_FAILED shows it. Items come from listData, filled through
 * ListDataAdapter.setListData.
 */
package com.ixteto.modelb.view.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.FileUtils;
import com.ixteto.modelb.view.school.util.SchoolModelUtils;
import com.ixteto.modelblib.lib.domain.model.school.bean.DownStateSchoolCommon;
import com.ixteto.util.log.IxtetoLog;

public class FlyInstructionAdapter extends ListDataAdapter<DownStateSchoolCommon> {


    /**
     * Pattern passed to FileUtils.timeStamp2Date so upload times show only year and month,
     * separated by a dot.
     */
    private static final String dateFormat = "yyyy.MM";

    private final Context mContext;

    public FlyInstructionAdapter(Context context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IxtetoLog.d("feng", "getView`````position``````" + position);

        // getCount returns 0 while listData is null, so rows are not requested before data is set.
        DownStateSchoolCommon scb = listData.get(position);

        ViewInstructionHolder viewInstructionHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_school_instruction, null);
            viewInstructionHolder = new ViewInstructionHolder();
            viewInstructionHolder.tv_name = convertView.findViewById(R.id.text_name);
            viewInstructionHolder.rl_download = convertView.findViewById(R.id.img_download);
            viewInstructionHolder.pb_download = convertView.findViewById(R.id.pb_download);
            viewInstructionHolder.tv_detail = convertView.findViewById(R.id.text_detail);
            viewInstructionHolder.text_time = convertView.findViewById(R.id.text_time);
            viewInstructionHolder.tv_false = convertView.findViewById(R.id.tv_false);

            // Max comes from the item that first fills a new row; reused rows keep it until a
            // DOWN_START or DOWN_PAUSE item sets its own max again.
            viewInstructionHolder.pb_download.setMax(scb.getMax());
            viewInstructionHolder.pb_download.setProgress(0);
            convertView.setTag(viewInstructionHolder);
        } else {
            viewInstructionHolder = (ViewInstructionHolder) convertView.getTag();
        }


        viewInstructionHolder.tv_name.setText(scb.getFilename());
        viewInstructionHolder.tv_false.setVisibility(View.GONE);
        // The file size string is parsed as a number before formatting, so a size that is not
        // numeric throws NumberFormatException here.
        viewInstructionHolder.tv_detail.setText(SchoolModelUtils.getFormatSize(Double.parseDouble(scb.getFileSize())));
        // Upload time is a string of seconds multiplied by 1000 to get milliseconds, and an empty
        // string counts as 0; for example, "1500" becomes 1500000 ms before formatting.
        viewInstructionHolder.text_time.setText(FileUtils.timeStamp2Date(Long.valueOf(scb.getUploadDateTime().isEmpty() ? "0" : scb.getUploadDateTime()) * 1000L, dateFormat));

        IxtetoLog.d("feng", "getView`````taskInfo  getStatus    ``````  " + scb.getCurrentState());
        // Only started and paused downloads show the progress bar with the item's progress; the
        // other listed states reset it to 0 and hide it while keeping its layout space.
        switch (scb.getCurrentState()) {
            //准备下载
            case DOWN_NEED:
                viewInstructionHolder.rl_download.setBackgroundResource(R.mipmap.icon_school_down);
                viewInstructionHolder.pb_download.setProgress(0);
                viewInstructionHolder.pb_download.setVisibility(View.INVISIBLE);
                break;
            //下载成功
            case DOWN_SUCCESS:
                viewInstructionHolder.rl_download.setBackgroundResource(R.mipmap.icon_school_finish);
                viewInstructionHolder.pb_download.setProgress(0);
                viewInstructionHolder.pb_download.setVisibility(View.INVISIBLE);
                break;
            //正在下载
            case DOWN_START:
                viewInstructionHolder.rl_download.setBackgroundResource(R.mipmap.icon_school_pause);
                viewInstructionHolder.pb_download.setMax(scb.getMax());
                viewInstructionHolder.pb_download.setProgress(scb.getProgress());
                viewInstructionHolder.pb_download.setVisibility(View.VISIBLE);
                break;
            //下载暂停
            case DOWN_PAUSE:
                viewInstructionHolder.rl_download.setBackgroundResource(R.mipmap.icon_school_down);
                viewInstructionHolder.pb_download.setMax(scb.getMax());
                viewInstructionHolder.pb_download.setProgress(scb.getProgress());
                viewInstructionHolder.pb_download.setVisibility(View.VISIBLE);
                break;
            //下载失败
            case DOWN_FAILED:
                viewInstructionHolder.rl_download.setBackgroundResource(R.mipmap.icon_school_down);
                viewInstructionHolder.pb_download.setProgress(0);
                viewInstructionHolder.pb_download.setVisibility(View.INVISIBLE);
                viewInstructionHolder.tv_false.setVisibility(View.VISIBLE);

                break;
            // States not listed leave the icon and progress bar as the recycled row had them.
            default:
                break;

        }


        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class ViewInstructionHolder {

        TextView tv_name;
        TextView tv_detail;
        TextView text_time;
        TextView tv_false;
        RelativeLayout rl_download;
        ProgressBar pb_download;

    }
}
