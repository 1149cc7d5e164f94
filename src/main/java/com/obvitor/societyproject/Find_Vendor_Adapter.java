/*
 * Binds each Find_Vendor_List into a row of the find_vender_layout layout. Each row gets text
 * fields for name, location, phone, about, type and description, plus a photo and five star slots
 * whose images Picasso loads from URLs held on the item. A tap on a row's photo is turned into
 * that row's adapter position and passed to the registered listener's image_click. The list is
 * kept by reference, so every position it reports indexes the owner's list directly.
 */
package com.obvitor.societyproject;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Find_Vendor_Adapter extends RecyclerView.Adapter<Find_Vendor_Adapter.ViewHolder> {

    Context context;

    ArrayList<Find_Vendor_List> find_vendor_lists1;

    /**
     * Set through setOnItemClickListener. While it is null, photo taps are ignored.
     */
    private OnItemClickListener mListener;

    /**
     * Both callbacks receive a row position, and this adapter fires only image_click.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void image_click(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public Find_Vendor_Adapter(ArrayList<Find_Vendor_List> find_vendor_lists1, Context context) {

        this.find_vendor_lists1 = find_vendor_lists1;

        this.context = context;

    }

    @Override
    public Find_Vendor_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_vender_layout, parent, false);
        Find_Vendor_Adapter.ViewHolder viewHolder = new Find_Vendor_Adapter.ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // RecyclerView passes a position from 0 to getItemCount()-1. Views are recycled, so every
        // field is set again on each bind.
        Find_Vendor_List find_vendor_list1 = find_vendor_lists1.get(position);

        holder.vendorname.setText(find_vendor_list1.getVendor_name());
        // String.valueOf turns a null location into the text "null".
        holder.location.setText(String.valueOf(find_vendor_list1.getLocation()));
        holder.mobile1.setText(find_vendor_list1.getMobile1());
        holder.Aboutus.setText(find_vendor_list1.getAbout());
        holder.vendor_type.setText(find_vendor_list1.getType_vendor());
        holder.description.setText(find_vendor_list1.getDescription());


        // Picasso loads asynchronously and cancels any earlier request for the same target, so a
        // recycled row does not end up with the previous vendor's image.
        Picasso.with(context)
                .load(find_vendor_list1.getImageUrl())
                .into(holder.imageView);
        // The five star slots map one-to-one to getRating through getRating5. Find_Vendor fills
        // only as many as the vendor's rating, for example three for "3".
        Picasso.with(context)
                .load(find_vendor_list1.getRating())
                .into(holder.rating);
        Picasso.with(context)
                .load(find_vendor_list1.getRating2())
                .into(holder.rating2);

        Picasso.with(context)
                .load(find_vendor_list1.getRating3())
                .into(holder.rating3);

        Picasso.with(context)
                .load(find_vendor_list1.getRating4())
                .into(holder.rating4);

        Picasso.with(context)
                .load(find_vendor_list1.getRating5())
                .into(holder.rating5);
    }

    private static int currentPosition = 0;

    @Override
    public int getItemCount() {

        return find_vendor_lists1.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView vendorname;
        public TextView location;
        public TextView mobile1;
        public TextView Aboutus;
        public TextView vendor_type;
        public TextView description;
        public TextView vendor_type11;
        public TextView type;
        public ImageView rating;
        public ImageView rating2;
        public ImageView rating3;
        public ImageView rating4;
        public ImageView rating5;
        public ImageView imageView;
        LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.Vendor_imageView);
            vendorname = (TextView) itemView.findViewById(R.id.Vendor_Visitor_Name);
            location = (TextView) itemView.findViewById(R.id.Vendor_Location);
            mobile1 = (TextView) itemView.findViewById(R.id.Vendor_Visi_No);
            rating = itemView.findViewById(R.id.ratting);
            Aboutus = (TextView) itemView.findViewById(R.id.Vendor_aboutus);
            rating2 = itemView.findViewById(R.id.ratting2);
            rating3 = itemView.findViewById(R.id.ratting3);
            rating4 = itemView.findViewById(R.id.ratting4);
            rating5 = itemView.findViewById(R.id.ratting5);
            vendor_type = (TextView) itemView.findViewById(R.id.Vendor_Type1);
            description = (TextView) itemView.findViewById(R.id.Vendor_intime);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or the
                    // data awaits a layout pass, and such taps are dropped.
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.image_click(position);
                        }
                    }
                }
            });
        }
    }
}
