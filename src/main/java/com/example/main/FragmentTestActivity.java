/*
 * Shows the frame_test layout, finds its SwipeListView and fills it with a SwipeItemAdapter. The
 * view at ListIds.lv must be a SwipeListView, or the cast throws ClassCastException.
 */
package com.example.main;

import android.app.Activity;
import android.os.Bundle;

import com.example.adapter.SwipeItemAdapter;
import com.example.res.LayoutIds;
import com.example.res.ListIds;
import com.example.view.SwipeListView;

public class FragmentTestActivity extends Activity {
	
	private SwipeListView listView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView( LayoutIds.frame_test );
			listView = (SwipeListView) findViewById( ListIds.lv );
			SwipeItemAdapter adapter = new SwipeItemAdapter( this );
			listView.setAdapter( adapter );
	}
}
