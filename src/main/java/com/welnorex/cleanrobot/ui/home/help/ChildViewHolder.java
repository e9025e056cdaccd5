/*
 * Keeps the answer TextView of one inflated child row, stored in that row's tag for reuse.
 */
package com.welnorex.cleanrobot.ui.home.help;

import android.widget.TextView;

final class ChildViewHolder {
    //声明二级标签上的控件（文字部分）
    public TextView childName;

    ChildViewHolder(ProblemExpandableAdapter adapter) {
    }
}
