/*
 * Shows a list of Daily_Visitor_List entries in daily_visi_view rows, filling each with the member
 * name, member number and building name, and handles no clicks. The list is kept by reference, so
 * its current size decides the row count at each layout pass.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Daily_Visitor_Adapter extends RecyclerView.Adapter<Daily_Visitor_Adapter.ViewHolder> {

    ArrayList<Daily_Visitor_List> daily_visitor_lists;
    Context context;
    public Daily_Visitor_Adapter(ArrayList<Daily_Visitor_List> daily_visitor_lists, Context context){
        this.daily_visitor_lists = daily_visitor_lists;
        this.context = context;
    }
    @Override
    public Daily_Visitor_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.daily_visi_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Daily_Visitor_Adapter.ViewHolder holder, int position) {
        // Views are recycled, so each bind overwrites all three texts. A null field leaves the
        // TextView empty, as setText treats null as empty text.
        Daily_Visitor_List currentItem = daily_visitor_lists.get(position);

        holder.Member_Nametv.setText(currentItem.getMember_Name());
        holder.mob1.setText(currentItem.getMem_No());
        holder.build_Daily.setText(currentItem.getBlg_name());
    }

    /**
     * Only three of the declared views are looked up, the same three that onBindViewHolder fills.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView Member_Nametv;
        public TextView mob1;
        public TextView build_Daily;
        public TextView purposetv;
        public ImageView imageViewtv;
        public TextView intimetv;
        public ViewHolder(View itemView) {
            super(itemView);

            Member_Nametv =  (TextView) itemView.findViewById(R.id.Daily_visi_Mem_name);
            mob1 = (TextView) itemView.findViewById(R.id.Daily_mem_Mob);
            build_Daily = (TextView) itemView.findViewById(R.id.Building_name_Daily);
        }
    }
    @Override
    public int getItemCount() {
        return daily_visitor_lists.size();
    }
}
