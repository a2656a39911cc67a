/*
 * Adapter for a spinner of share targets. The closed spinner's own view always shows the share
 * icon and is set to GONE. Each dropdown row shows its item's icon, except the row at position 4,
 * which is hidden. Rows come from the spinner_nav_item layout and are inflated only when no
 * recycled view is passed in.
 */
package com.ralvafen.android.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralvafen.android.R;

import java.util.ArrayList;

public class ShareMenuAdapter extends BaseAdapter {
    /**
     * Scratch reference overwritten on every getView or getDropDownView call; it holds no state
     * between calls.
     */
    private ImageView iconView;
    private Context context;
    private ArrayList<SpinnerNavItem> items;
 
    public ShareMenuAdapter(Context context, ArrayList<SpinnerNavItem>  items){
        this.items = items;
        this.context = context;
    }
 
    @Override
    public int getCount() {
        return items.size();
    }
 
    @Override
    public Object getItem(int index) {
        return items.get(index);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.spinner_nav_item, null);
        }
 
        iconView = (ImageView) convertView.findViewById(R.id.imgIcon);
       
        // The icon does not depend on position; every selection looks the same in the closed
        // spinner.
        iconView.setImageResource(R.drawable.ic_action_share_white);
       
        convertView.setVisibility(View.GONE);
        return convertView;
    }
 
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.spinner_nav_item, null);
        }
 
        iconView = (ImageView) convertView.findViewById(R.id.imgIcon);
        // Out-of-range positions throw from ArrayList.get.
        iconView.setImageResource(items.get(position).getIcon());
        // The fifth item (index 4) is still counted by getCount but never visible. Both branches
        // set visibility because a recycled row may still be GONE from position 4.
        if(position==4){
        	convertView.setVisibility(View.GONE);
        }else{
        	convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
