/*
 * Binds each Show_Notice_List item it is given to a row inflated from the show_notice layout, one
 * row per list element. Row clicks go by adapter position to the OnItemClickListener set after
 * construction. The listener can then look the item up in the same list.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class Show_Notice_Adapter extends RecyclerView.Adapter<Show_Notice_Adapter.ViewHolder> {

    ArrayList<Show_Notice_List> show_notice_lists1;
    Context context;
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Keeps the given list reference; the item count and every bound row read from it.
     */
    public Show_Notice_Adapter(ArrayList<Show_Notice_List> show_notice_lists1, Context context){

        super();
        this.show_notice_lists1 = show_notice_lists1;
        this.context = context;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_notice, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {

        Show_Notice_List showNoticeLists = show_notice_lists1.get(position);

        Viewholder.show_title.setText(showNoticeLists.getType());
        Viewholder.showtime.setText(showNoticeLists.getNotice_time());
        Viewholder.showdate.setText(showNoticeLists.getNoitice_date());
        Viewholder.showdesc.setText(showNoticeLists.getDescription());
    }

    @Override
    public int getItemCount() {

        return show_notice_lists1.size();
    }



    /**
     * Non-static, so the click handler reads the adapter's current listener at click time rather
     * than at creation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView show_title;
        public TextView showtime;
        public TextView showdate;
        public TextView showdesc;

        public ViewHolder(final View itemView) {

            super(itemView);

            show_title = (TextView) itemView.findViewById(R.id.show_title);
            showtime = (TextView) itemView.findViewById(R.id.show_Time);
            showdate = (TextView) itemView.findViewById(R.id.show_Date);
            showdesc = (TextView) itemView.findViewById(R.id.desc_show);

            // One listener per holder, set once when the holder is created. The position is read
            // on each click, so recycled rows report their current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener !=null){

                        int position = getAdapterPosition();

                        // getAdapterPosition returns NO_POSITION while the row is being removed or
                        // laid out, so such clicks are dropped.
                        if(position!=RecyclerView.NO_POSITION){
                            onItemClickListener.ondesc(position);
                        }
                    }
                }
            });


        }
    }
    /**
     * Implemented by Show_Notice, which opens a detail screen for the clicked position.
     */
    public interface OnItemClickListener{
        void ondesc(int position);
    }
}
