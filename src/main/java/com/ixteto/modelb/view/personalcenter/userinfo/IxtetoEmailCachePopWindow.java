/*
 * Shows a drop-down list of cached email entries under an anchor view and reports show, dismiss
 * and item picks to one listener. The constructor builds the popup, its list and the adapter once.
 * setDatas swaps the entries, and show tells the listener and then opens the popup below the
 * anchor. A tap on a row sends that row's email string back. getFirstUserInfo reads the first
 * entry straight from the adapter, without opening the popup.
 */
package com.ixteto.modelb.view.personalcenter.userinfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.HorizontalDividerItemDecoration;
import com.ixteto.modelb.view.personalcenter.userinfo.adapter.EmailCacheAdapter;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.EmailCache;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.List;

public class IxtetoEmailCachePopWindow {
    private final Context context;
    private PopupWindow popWindow ;

    private EmailCacheAdapter emailCacheAdapter;
    private IxtetoEmailCacheListener ixtetoEmailCacheListener;

    public IxtetoEmailCachePopWindow(Context context) {
        this.context = context;
        init();
    }

    private void init(){
        View popView = LayoutInflater.from(context).inflate(R.layout.popupwindow_personal_center_email_cache,null);

        RecyclerView rvEmailCache = popView.findViewById(R.id.rv_email_cache);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvEmailCache.setLayoutManager(linearLayoutManager);
        rvEmailCache.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.shape_rv_white_20_divider).build());
        emailCacheAdapter = new EmailCacheAdapter();
        rvEmailCache.setAdapter(emailCacheAdapter);

        popWindow = new PopupWindow(context);
        popWindow.setContentView(popView);
        // Not focusable, so the view the popup drops from keeps input focus while the popup is
        // open.
        popWindow.setFocusable(false);
        // Outside touches close the popup. On older platform versions that needs a non-null
        // background, hence the empty bitmap drawable set below.
        popWindow.setOutsideTouchable(true);
        // The width comes from a fixed dimension rather than from the anchor; the height follows
        // the rows' content.
        popWindow.setWidth((int) ResourcesUtils.getDimension(R.dimen.personal_center_login_box_width));
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (ixtetoEmailCacheListener != null) {
                    ixtetoEmailCacheListener.onDismiss();
                }
            }
        });

        emailCacheAdapter.setOnItemClickListener(new EmailCacheAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter turns the row position into its email string before the value
                // reaches the listener.
                ixtetoEmailCacheListener.onItemClick(emailCacheAdapter.getEmailString(position));
            }
        });
    }

    public void setDatas(List<EmailCache> emailCacheList ){
        emailCacheAdapter.setDatas(emailCacheList);
    }

    public void show(View view) {
        // onShow runs before the popup is on screen.
        if (ixtetoEmailCacheListener != null) {
            ixtetoEmailCacheListener.onShow();
        }
        popWindow.showAsDropDown(view);//显示的位置为当前view的正下方
    }

    public String getFirstUserInfo(){
        return emailCacheAdapter.getEmailString(0);
    }

    public void dismiss() {
        // isShowing also guards against a null window, so calling dismiss while closed does
        // nothing.
        if (isShowing()) {
            popWindow.dismiss();
        }
    }

    public void setIxtetoEmailCacheListener(IxtetoEmailCacheListener ixtetoEmailCacheListener) {
        this.ixtetoEmailCacheListener = ixtetoEmailCacheListener;
    }

    public boolean isShowing() {
        return popWindow != null && popWindow.isShowing();
    }

    public interface IxtetoEmailCacheListener {
        void onShow();
        void onDismiss();
        void onItemClick(String userInfo);
    }

}
