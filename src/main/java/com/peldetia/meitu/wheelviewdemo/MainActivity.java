/*
 * Builds the main screen by inflating the layout and looking up two LoopView wheels. Each wheel
 * gets a list of generated labels, its own logging listener, a starting position of 5 and a text
 * size of 30.
 */
package com.peldetia.meitu.wheelviewdemo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.peldetia.meitu.wheelviewdemo.view.LoopView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main);
        LoopView loopView= (LoopView) findViewById(ViewIds.loopView1);
        ArrayList<String> list=new ArrayList<String>();
        // Produces the 24 labels "item 0" through "item 23". The second wheel below builds 60
        // labels, "item 0" through "item 59".
        for(int i=0;i<24;i++){
            list.add("item "+i);
        }
        loopView.setListener(new ItemLogListener(this));
        loopView.setItems(list);
        loopView.setInitPosition(5);
        loopView.setTextSize(30f);

        LoopView loopView2= (LoopView) findViewById(ViewIds.loopView2);
        ArrayList<String> list2=new ArrayList<String>();
        for(int i=0;i<60;i++){
            list2.add("item "+i);
        }
        loopView2.setListener(new ItemLogListenerTwo(this));
        loopView2.setItems(list2);
        loopView2.setInitPosition(5);
        loopView2.setTextSize(30f);
    }
}
