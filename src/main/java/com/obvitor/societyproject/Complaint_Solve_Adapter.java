/*
 * Binds a list of Complaint_Solve_List rows to RecyclerView items, inflating one
 * complaint_solve_adapter layout per row and filling its seven text views. It keeps the list
 * object it is given, and getItemCount and binding read that list directly. Row taps travel from
 * each ViewHolder to the OnItemClickListener set by the owning screen, which receives the row's
 * adapter position.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class Complaint_Solve_Adapter extends RecyclerView.Adapter<Complaint_Solve_Adapter.ViewHolder>{
    ArrayList<Complaint_Solve_List> complaint_solve_lists;
    Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Until this is called, row taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener=onItemClickListener;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public Complaint_Solve_Adapter(ArrayList<Complaint_Solve_List> complaint_solve_lists, Context context) {
        this.complaint_solve_lists = complaint_solve_lists;
        this.context=context;
    }

    @Override
    public Complaint_Solve_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is still
        // passed so the layout's parameters apply.
        View view=inflater.inflate(R.layout.complaint_solve_adapter,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Complaint_Solve_Adapter.ViewHolder holder, int position) {
        Complaint_Solve_List complaint_solve_list=complaint_solve_lists.get(position);
        holder.Comp_show_title1.setText(complaint_solve_list.getType1());
        holder.Comp_showtime1.setText(complaint_solve_list.getNotice_time1());
        holder.Comp_showdate1.setText(complaint_solve_list.getNoitice_date1());
        holder.Comp_showdesc1.setText(complaint_solve_list.getDescription1());
        holder.Comp_name1.setText(complaint_solve_list.getMember_name1());
        holder.Comp_mob1.setText(complaint_solve_list.getMobile1());
        holder.Comp_address1.setText(complaint_solve_list.getAddress1());
    }

    @Override
    public int getItemCount() {
        return complaint_solve_lists.size();
    }
    /**
     * Inner rather than static, so the click handler can read the adapter's current
     * onItemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView Comp_show_title1;
        public TextView Comp_showtime1;
        public TextView Comp_showdate1;
        public TextView Comp_showdesc1;
        public TextView Comp_name1;
        public TextView Comp_mob1;
        public TextView Comp_address1;


        public ViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused on every bind.
            Comp_show_title1 = (TextView) itemView.findViewById(R.id.Comp_show_title1);
            Comp_showtime1 = (TextView) itemView.findViewById(R.id.Comp_show_Time1);
            Comp_showdate1 = (TextView) itemView.findViewById(R.id.Comp_show_Date1);
            Comp_showdesc1 = (TextView) itemView.findViewById(R.id.Comp_desc_show1);
            Comp_name1= (TextView) itemView.findViewById(R.id.Comp_mem_name1);
            Comp_address1= (TextView)itemView.findViewById(R.id.Comp_mem_add1);
            Comp_mob1= (TextView)itemView.findViewById(R.id.Comp_mem_mob1);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition is read at tap time and can differ from the bound
                        // position; NO_POSITION, as while a row is being removed, is dropped.
                        int position=getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION)
                        {
                            onItemClickListener.item(position);
                        }
                    }

                }
            });
        }
    }


    /**
     * Complaint_Solve implements this; item receives the tapped row's index into the list the
     * adapter shares with it.
     */
    public interface OnItemClickListener
    {
        void item(int position);
    }
}
