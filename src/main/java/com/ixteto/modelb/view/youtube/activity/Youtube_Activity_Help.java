/*
 * Builds a help screen by inflating three step cells at a 1920x1080 design size and adding them to
 * a content layout: step 1, step 2 with its sub-steps 2.1 and 2.2, and step 2.3. Each cell's
 * picture is as wide as the real screen minus 204 pixels, and YoutubeUtils.getHeight computes its
 * height from that width and the image resource. The activity registers with EventBus on create
 * and unregisters on destroy, so a CloseYoutubeEvent finishes it. The left title-bar button acts
 * as back and the right one is hidden.
 */
package com.ixteto.modelb.view.youtube.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.activity.IxtetoBaseActivity;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;
import com.ixteto.modelb.view.flightlog.utils.ScreenRealSizeUtils;
import com.ixteto.modelb.view.youtube.events.Events;
import com.ixteto.modelb.view.youtube.utils.YoutubeUtils;
import com.ixteto.modelblib.util.ResourcesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Youtube_Activity_Help extends IxtetoBaseActivity {

    private LinearLayout layout_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because the findViewById calls there look
        // views up in it.
        setContentView(ScreenAdapterUtils.getInstance(this,1920,1080).adapterViewW(R.layout.z_youtube_activity_help));
        // This registration is paired with the unregister in onDestroy, so events reach the
        // activity only while it exists.
        EventBus.getDefault().register(this);
        hideNavigationBar();
        initView();
        initHelpViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery makes finish run on the UI thread even when the event is posted from another
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseYoutubeEvent(Events.CloseYoutubeEvent event){
        finish();
    }

    private void initView() {

        findViewById(R.id.tv_right).setVisibility(View.GONE);
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        layout_content = (LinearLayout) findViewById(R.id.layout_content);
    }

    private void initHelpViews() {
        // Clearing first means a second call rebuilds the cells instead of adding duplicates.
        layout_content.removeAllViews();

        // The order of the addView calls is the order in which the steps appear on screen.
        layout_content.addView(getHelpStep1());
        layout_content.addView(getHelpStep2_1_2());
        layout_content.addView(getHelpStep2_3());

    }


    private View getHelpStep1(){

        View view = ScreenAdapterUtils.getInstance(1920, 1080).adapterViewW(R.layout.z_youtube_help_cell);
        TextView tv_step_no    = (TextView) view.findViewById(R.id.tv_step_no);
        TextView tv_sub_title  = (TextView) view.findViewById(R.id.tv_sub_title);
        ImageView iv_sub_pic   = (ImageView) view.findViewById(R.id.iv_sub_pic);


        // 步骤一
        tv_step_no.setText("1");
        tv_sub_title.setText(ResourcesUtils.getString(R.string.youtube_help_step1));
        // 显示图片
        showPic(iv_sub_pic, R.mipmap.z_youtube_help_step1);



        return view;
    }



    private View getHelpStep2_1_2(){

        View view = ScreenAdapterUtils.getInstance(1920, 1080).adapterViewW(R.layout.z_youtube_help_cell_step2_1_2);
        TextView tv_step_no    = (TextView) view.findViewById(R.id.tv_step_no);
        TextView tv_sub_title  = (TextView) view.findViewById(R.id.tv_sub_title);
        ImageView iv_sub_pic   = (ImageView) view.findViewById(R.id.iv_sub_pic);
        TextView tv_step_2_1   = (TextView) view.findViewById(R.id.tv_step_2_1);
        TextView tv_step_2_2   = (TextView) view.findViewById(R.id.tv_step_2_2);


        // 步骤二
        tv_step_no.setText("2");
        tv_sub_title.setText(ResourcesUtils.getString(R.string.youtube_help_step2));
        // 2.1
        tv_step_2_1.setText(ResourcesUtils.getString(R.string.youtube_help_step2_1));
        // 2.2
        tv_step_2_2.setText(ResourcesUtils.getString(R.string.youtube_help_step2_2));
        // 显示图片
        showPic(iv_sub_pic, R.mipmap.z_youtube_help_step2);

        return view;
    }


    private View getHelpStep2_3(){

        // The 2.3 cell has no step-number or title view, so only its sub-step text and picture are
        // filled in.
        View view = ScreenAdapterUtils.getInstance(1920, 1080).adapterViewW(R.layout.z_youtube_help_cell_step2_3);
        ImageView iv_sub_pic   = (ImageView) view.findViewById(R.id.iv_sub_pic);
        TextView tv_step_2_3   = (TextView) view.findViewById(R.id.tv_step_2_3);


        // 步骤 2.3
        tv_step_2_3.setText(ResourcesUtils.getString(R.string.youtube_help_step2_3));
        // 显示图片
        showPic(iv_sub_pic, R.mipmap.z_youtube_help_step2_3);

        return view;
    }


    private void showPic(ImageView iv_sub_pic, int resource_Id){
        // The cast requires the picture's parent in every cell layout to be a LinearLayout, or it
        // throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_sub_pic.getLayoutParams();
        // For example, on a screen 1920 pixels wide the picture gets 1716 pixels, leaving a
        // 102-pixel margin on each side.
        params.width  = ScreenRealSizeUtils.getScreenRealWidth() - 204; //两侧各占102
        // The height depends on the width just computed, so the width has to be assigned first.
        params.height = YoutubeUtils.getHeight(params.width, getResources(), resource_Id);
        iv_sub_pic.setLayoutParams(params);
        // Because the image is set as the background, it is drawn to fill the explicit width and
        // height set above.
        iv_sub_pic.setBackgroundDrawable(YoutubeUtils.getDrawable(getResources(), resource_Id));
    }


}
