/*
 * Keeps a question row's title TextView and arrow ImageView, stored in the row's tag so recycled
 * rows skip the lookups.
 */
package com.welnorex.cleanrobot.ui.home.help;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder{
    //声明一级标签上的控件（包括文字和箭头）
    public TextView groupName;
    public ImageView arrow;

    GroupViewHolder(ProblemExpandableAdapter adapter) {
    }
}
