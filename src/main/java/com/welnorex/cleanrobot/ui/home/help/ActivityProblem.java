/*
 * Shows a help screen of four questions in an expandable list, where each question is a group and
 * its one child is the answer string. initViews builds the title list and a map from group
 * position to a one-item answer list. It then gives both to ProblemExpandableAdapter, which reads
 * them by position. setListeners uses ll_back, so initViews must run before it.
 */
package com.welnorex.cleanrobot.ui.home.help;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityProblem extends BaseActivity {
    private LinearLayout ll_back;
    private TextView tv_protocol;
    private ExpandableListView expandableListView;
    private List groupList;
    private Map childData;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_problem);
        /**
         ** 初始化控件
         **/
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        groupList = new ArrayList();
        childData = new HashMap();
        groupList.add(getString(R.string.help_problem_title_1));
        groupList.add(getString(R.string.help_problem_title_2));
        groupList.add(getString(R.string.help_problem_title_3));
        groupList.add(getString(R.string.help_problem_title_4));
        List sonList1 = new ArrayList();
        sonList1.add(getString(R.string.help_problem_content_1));
        // Keys are Integer positions 0 to 3, in the order the titles were added to groupList. A
        // new question needs both a title there and an answer list under its position here.
        childData.put(0, sonList1);
        List sonList2 = new ArrayList();
        sonList2.add(getString(R.string.help_problem_content_2));
        childData.put(1, sonList2);
        List sonList3 = new ArrayList();
        sonList3.add(getString(R.string.help_problem_content_3));
        childData.put(2, sonList3);
        List sonList4 = new ArrayList();
        sonList4.add(getString(R.string.help_problem_content_4));
        childData.put(3, sonList4);
        expandableListView = (ExpandableListView) findViewById(R.id.help_expend_listview);
        // The adapter keeps these same list and map objects, so every row it builds reads from
        // them.
        ProblemExpandableAdapter adapter = new ProblemExpandableAdapter(this, groupList, childData);
        expandableListView.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The only listener set in this class is on ll_back, so any click that reaches here closes
        // the screen.
        finish();
    }
}
