/*
 * One category tile: a drawable resource id and its display name, both public and settable.
 * MainActivity builds 21 of these and passes them to Recycleview_adapter.
 */
package com.Image.mk.imagedownloader;

public class Itemtype {
    public  int itemimagetype;
    public String itemnametype;
    public Itemtype(int itemimagetype,String itemnametype) {
        this.itemimagetype=itemimagetype;
        this.itemnametype=itemnametype;

    }


    public int getItemimagetype()
    {
        return itemimagetype;
    }
    public String getItemnametype()
    {
        return itemnametype;
    }

    public void setItemimagetype(int itemimagetype) {
        this.itemimagetype = itemimagetype;
    }

    public void setItemnametype(String itemnametype) {
        this.itemnametype = itemnametype;
    }

}
