/*
 * Feeds the help screen's expandable list from a list of question strings and a map from Integer
 * group position to a list of answer strings. The count and item methods read both structures by
 * position. The two view methods inflate a row only when no recycled view is passed in, and cache
 * its widgets in GroupViewHolder or ChildViewHolder as the view's tag. Group rows also switch
 * their arrow image to match the expanded state.
 */
package com.welnorex.cleanrobot.ui.home.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.irobotix.whirlpool.R;

import java.util.List;
import java.util.Map;

public final class ProblemExpandableAdapter extends BaseExpandableListAdapter{
    private Context context;
    private List groupList;
    /**
     * Keyed by Integer group position. Each value is a List whose items must be CharSequence,
     * because getChildView casts them.
     */
    private Map childData;

    public ProblemExpandableAdapter(Context context, List groupList, Map data) {
        this.context = context;
        this.groupList = groupList;
        this.childData=data;
    }

    @Override
    public int getGroupCount() {
        return this.groupList.size();//获取一级标签的大小
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The int position autoboxes to Integer for the lookup, so it matches keys that were put
        // as int literals. A position with no entry gives a null list, and this call throws
        // NullPointerException.
        return ((List) childData.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List) childData.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions. With hasStableIds true, the list treats a position as the same
        // item across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so the child of a one-answer group always has id
        // 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        //判断是否将该视图生成，如果没有，再进行生成。
        if (convertView == null) {
            holder = new GroupViewHolder(this);
            // Inflated with a null parent, so the root's layout attributes in the XML are not
            // applied as parent layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_group, null);
            holder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // 判断isExpanded就可以控制是按下还是关闭，同时更换图片
        if (isExpanded) {
            // The arrow is set on every call because a recycled row may still show the other
            // state.
            holder.arrow.setBackgroundResource(R.drawable.down_arrow);
        } else {
            holder.arrow.setBackgroundResource(R.drawable.right_arrow);
        }
        // Titles must be CharSequence; the list holds the Strings returned by getString.
        holder.groupName.setText((CharSequence) groupList.get(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_child, null);
            holder.childName = (TextView) convertView.findViewById(R.id.tv_child_name);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Same lookup as getChild, so the answer text comes from childData at this group's
        // position.
        holder.childName.setText((CharSequence) ((List) childData.get(groupPosition)).get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on answer rows.
        return true;                                                //返回ture，可以做出相应的响应事件
    }

}
