/*
 * Supplies ten list rows, each a SwipeItemView built from two inflated layouts: a content row and
 * a menu row that is revealed by swiping. A row is built only when convertView is null; otherwise
 * the recycled row is returned, and each new row carries a ViewHolder as its tag.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.res.LayoutIds;
import com.example.view.SwipeItemView;

public final class SwipeItemAdapter extends BaseAdapter {

	private Context context = null;
	
	public SwipeItemAdapter( Context ctx ) {
		super();
		context = ctx;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// The row count is fixed at ten; getItem returns null for every position, and ids equal
		// positions.
		return 10;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		
		if( convertView == null ){
			final ViewHolder holder = new ViewHolder(this);
			// Both layouts are inflated with a null parent, so their root layout params are
			// dropped; SwipeItemView sets new params on both.
			View contentView = LayoutInflater.from(context).inflate( LayoutIds.test01 , null );
			View menuView = LayoutInflater.from(context).inflate( LayoutIds.test2 , null );
			itemView = new SwipeItemView( contentView , menuView );
			itemView.setTag(holder);
			
		}else {
			itemView = convertView;
			itemView.getTag();
			
		}
		
		return itemView;
	}
}
