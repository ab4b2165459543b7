/*
 * Shows a list of item types as cards, each with a name and a drawable image, and opens Ad for the
 * tapped card. RecyclerView asks getItemCount for the size, onCreateViewHolder for a card whose
 * views ViewHolder looks up once, and onBindViewHolder to fill that card from itemtypes at a
 * position. A click passes the item's name as the "itemtype" extra.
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
import android.widget.TextView;

import com.Image.mk.imagedownloader.Ad;
import com.Image.mk.imagedownloader.Itemtype;
import com.Image.mk.imagedownloader.R;

import java.util.List;

public class Recycleview_adapter extends RecyclerView.Adapter<Recycleview_adapter.ViewHolder> {

    public Context context;
    public List<Itemtype> itemtypes;


    public Recycleview_adapter(Context context, List<Itemtype> itemtypes) {
        this.context = context;
        this.itemtypes = itemtypes;

    }

    @NonNull
    @Override
    public Recycleview_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // parent supplies only the layout parameters, and attachToRoot is false because
            // RecyclerView adds the view itself.
            View v = LayoutInflater.from(context).inflate(R.layout.main_cardview_layout,parent,false);
        return new Recycleview_adapter.ViewHolder(v);


    }

    @Override
    public void onBindViewHolder(@NonNull Recycleview_adapter.ViewHolder holder, final int position) {

        holder.itemname.setText(itemtypes.get(position).getItemnametype());
        // getItemimagetype is used as a drawable resource id, not as a URL.
        holder.itemimage.setImageResource(itemtypes.get(position).getItemimagetype());


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // context starts the activity, so it must be able to; from a non-Activity context
                // Android needs a new-task flag that is not set here.
                Intent intent = new Intent(context,Ad.class);
                intent.putExtra("itemtype",itemtypes.get(position).getItemnametype());
                context.startActivity(intent);

            }
        });



    }

    @Override
    public int getItemCount() {
        return itemtypes.size();
    }



    public static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView itemimage;
        TextView itemname;
        CardView cardView;


        public ViewHolder(@NonNull View itemView) {


            super(itemView);
              itemimage= itemView.findViewById(R.id.itemimagetype1);
              itemname= itemView.findViewById(R.id.itemnametype1);
              cardView= itemView.findViewById(R.id.cardview_id);


        }
    }
}
