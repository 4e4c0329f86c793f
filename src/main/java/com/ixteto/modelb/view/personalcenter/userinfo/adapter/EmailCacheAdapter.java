/*
 * Shows a list of cached email addresses and reports which one was tapped. setDatas copies the
 * given list into a CopyOnWriteArrayList, so later changes to the caller's list do not reach the
 * adapter until setDatas runs again. Each row's view tag holds its position, set in
 * onBindViewHolder and read back by the shared click listener, which passes it to
 * OnItemClickListener. The caller can then turn that position into an address with getEmailString.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.EmailCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EmailCacheAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so that getItemCount and getEmailString work before setDatas is called.
     */
    private List<EmailCache> emailCacheList = new ArrayList<>();
    private EmailCacheAdapter.OnItemClickListener mOnItemClickListener;

    public void setDatas(List<EmailCache> emailCacheList){
        this.emailCacheList = new CopyOnWriteArrayList<>(emailCacheList);
        notifyDataSetChanged();
    }

    public String getEmailString(int position) {
        // Returns an empty string for positions past the end. With 3 entries, position 3 fails the
        // check 3 >= 4 and gives "".
        return emailCacheList.size() >= position+1 ? emailCacheList.get(position).getEmail() : "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_center_email_cache, parent, false);
        return new EmailCacheAdapter.EmailCacheViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmailCacheViewHolder) {
            ((EmailCacheViewHolder) holder).tvEmail.setText(emailCacheList.get(position).getEmail());
            ((EmailCacheViewHolder) holder).itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return emailCacheList.size();
    }

    class EmailCacheViewHolder extends RecyclerView.ViewHolder {

        IxtetoTextView tvEmail;
        public EmailCacheViewHolder(View itemView) {
            super(itemView);
            tvEmail = (IxtetoTextView) itemView.findViewById(R.id.tv_email);
            itemView.setOnClickListener(onClickListener);
        }
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener !=null) {
                // The tag is the Integer position set in onBindViewHolder, unboxed here for the
                // listener.
                mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    public void setOnItemClickListener(EmailCacheAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int tag);
    }
}
