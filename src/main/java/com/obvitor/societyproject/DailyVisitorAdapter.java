/*
 * Binds a list of DailyVisitorData rows to dailyvisitorlist views, each showing member info, id
 * and mobile with a checkbox and a call icon. The ViewHolder constructor wires the checkbox,
 * mobile text and call icon to pass the row position to an OnItemClickListener set through
 * setOnItemClickListener. onBindViewHolder then gives the call icon and checkbox click listeners
 * of their own, and a view keeps only its latest click listener. After binding, the call icon
 * opens Daily_Visitor_Call with the row's number, the checkbox writes its state back into the
 * row's data, and only the mobile text still reaches the outside listener.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class DailyVisitorAdapter extends RecyclerView.Adapter<DailyVisitorAdapter.ViewHolder> {
    OnItemClickListener listener;
    ArrayList<DailyVisitorData> dailyVisitorData;
    Context context;
    /**
     * Receives the forwarded clicks. Each forwarding handler does nothing while it is null.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        void onChecked(int position);
        void check_box(int position);
        void Daily_call(int position);
        void callMob(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mem_info;
        public TextView mem_Mob;
        public TextView mem_ID;
        public CheckBox checkBox;
        public ImageView Call;

        public ViewHolder(View itemView) {
            super(itemView);
            mem_info = (TextView) itemView.findViewById(R.id.mem_info);
            mem_Mob = (TextView) itemView.findViewById(R.id.mem_Mobile);
            mem_ID = (TextView) itemView.findViewById(R.id.mem_id);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            Call = (ImageView) itemView.findViewById(R.id.Call);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // getAdapterPosition returns NO_POSITION while the row is being removed or
                        // not yet laid out, and the check skips the callback then rather than pass
                        // -1.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.check_box(position);
                        }
                    }
                }
            });

            mem_Mob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.Daily_call(position);
                        }
                    }
                }
            });

            Call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION){
                            mListener.callMob(position);
                        }
                    }
                }
            });

        }

        @Override
        public void onClick(View view) {
        }
    }

    public DailyVisitorAdapter(ArrayList<DailyVisitorData>dailyVisitorData, Context context){
        this.dailyVisitorData = dailyVisitorData;
        this.context = context;
    }
    @Override
    public DailyVisitorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.dailyvisitorlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DailyVisitorAdapter.ViewHolder holder, final int position) {
        // The click handlers below capture this bind-time position and index dailyVisitorData with
        // it when clicked.
        final DailyVisitorData currentItem = dailyVisitorData.get(position);

        holder.mem_info.setText(currentItem.getMember_info());
        holder.mem_ID.setText(currentItem.getMem_Id());
        holder.mem_Mob.setText(currentItem.getMobile());


        // Checked state is restored from the data on each bind, because a recycled view still
        // carries the tick of the row it showed before.
        holder.checkBox.setChecked(currentItem.isChecked());
        // The tag lets the checkbox handler reach the bound item without a list lookup.
        holder.checkBox.setTag(currentItem);
        holder.Call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number goes in the Mem_Mobile extra, the key Daily_Visitor_Call reads back.
                Intent intent = new Intent(context,Daily_Visitor_Call.class);
                intent.putExtra("Mem_Mobile", dailyVisitorData.get(position).getMobile());
                context.startActivity(intent);
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CheckBox cb = (CheckBox) v;
                DailyVisitorData member = (DailyVisitorData) cb.getTag();
                // The click has already toggled the box, so isChecked() here is the new state. It
                // is written to the tagged item and to the item at the bound position, normally
                // the same object.
                member.setisChecked(cb.isChecked());
                dailyVisitorData.get(position).setisChecked(cb.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dailyVisitorData.size();
    }

    public void filterList(ArrayList<DailyVisitorData> filteredList) {
        // The adapter keeps the given list object itself. notifyDataSetChanged rebinds every
        // visible row, since no per-item change is computed.
        dailyVisitorData = filteredList;
        notifyDataSetChanged();
    }

}
