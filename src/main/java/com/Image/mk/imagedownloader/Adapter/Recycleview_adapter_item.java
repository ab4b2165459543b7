/*
 * Shows search results as image cards and opens Fullimage for the tapped one. RecyclerView sizes
 * the list from itemlists and inflates a card whose image and card views Myviewholder finds once.
 * Each position is bound by having Glide load that entry's getImage() into the card
 * asynchronously. A tap sends that entry's image and name as the "fullimage" and "imagename"
 * extras. The list is held by reference, so changes the caller makes to it show only after the
 * adapter is notified.
 */
package com.Image.mk.imagedownloader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Image.mk.imagedownloader.Fullimage;
import com.Image.mk.imagedownloader.Images;
import com.Image.mk.imagedownloader.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Recycleview_adapter_item extends RecyclerView.Adapter<Recycleview_adapter_item.Myviewholder> {

    Context context;
    ArrayList<Images> itemlists;
    ArrayList<Images> itemimage;




    public Recycleview_adapter_item(Context context, ArrayList<Images> itemlists) {
        this.context = context;
        this.itemlists = itemlists;
    }

    @NonNull
    @Override
    public Recycleview_adapter_item.Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_cardview_layout,parent,false);
        return new Recycleview_adapter_item.Myviewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Recycleview_adapter_item.Myviewholder myviewholder, final int position) {

        // Glide.with(context) ties the load to context's lifecycle, and a recycled card's earlier
        // request is replaced by this into call.
        Glide.with(context).load(itemlists.get(position).getImage()).into(myviewholder.image);

        myviewholder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent1 = new Intent(context, Fullimage.class);
                // position is the one captured when this card was bound, so the extras come from
                // that index of itemlists at the time of the tap.
                intent1.putExtra("fullimage",itemlists.get(position).getImage());
                intent1.putExtra("imagename",itemlists.get(position).getName());

                context.startActivity(intent1);


            }
        });
    }

    @Override
    public int getItemCount() {
        // itemlists must not be null; a failed first search leaves Ad.arrayList empty, and Ad
        // builds no adapter for an empty list.
        return itemlists.size();
    }



    public static class Myviewholder extends RecyclerView.ViewHolder{

        ImageView image;
        CardView cardView;


        public Myviewholder(@NonNull View itemView) {

            super(itemView);
            image = itemView.findViewById(R.id.itemimagelist1);
            cardView= itemView.findViewById(R.id.cardview_list);

        }
    }
}
