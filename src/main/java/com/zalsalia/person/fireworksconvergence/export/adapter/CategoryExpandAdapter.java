/*
 * Backs a two-level category list: the groups are the CategoryInfo items passed in, and the
 * children are each item's getChildren(). Selection is kept as plain positions.
 * notifyGroupItemSelected and notifyChildItemSelected store those positions and rebind all views,
 * and the view getters paint the matching row with the category background and every other row
 * white. A one-shot flag set by defaultRotation makes the next bind of group 0 turn its arrow 90
 * degrees. Views are recycled through holders kept in each view's tag.
 */
package com.zalsalia.person.fireworksconvergence.export.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.model.CategoryInfo;
import com.zalsalia.person.fireworksconvergence.export.view.AnimatedExpandableListView;

import java.util.ArrayList;

/**
 * Description:二级类目适配器
 */
public class CategoryExpandAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private Context context;
    private ArrayList<CategoryInfo> categoryLists;
    /**
     * -1 means no group is highlighted until a group is selected.
     */
    private int groupSelectedPosition = -1;
    /**
     * A child is highlighted only when both this and groupChildSelectedPosition match, so child 2
     * of group 1 is distinct from child 2 of group 0.
     */
    private int groupParentSelectedPosition = -1;
    private int groupChildSelectedPosition = -1;
    /**
     * One-shot flag: set by defaultRotation and cleared by the first bind of group 0.
     */
    private boolean isNeedShow = false;


    public CategoryExpandAdapter(Context context, ArrayList<CategoryInfo> categoryLists) {
        this.context = context;
        this.categoryLists = categoryLists;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CategoryInfo item = getChild(groupPosition, childPosition);
        ChildHolder childHolder;
        // The first bind inflates the row and caches its views in a holder stored in the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_list_child, parent, false);
            childHolder.tv_CategoryName = convertView.findViewById(R.id.tv_CategoryName);
            childHolder.rl_view = convertView.findViewById(R.id.rl_view);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        if (groupParentSelectedPosition == groupPosition && groupChildSelectedPosition == childPosition){
            childHolder.rl_view.setBackgroundColor(context.getResources().getColor(R.color.category_bg));
        }else {
            childHolder.rl_view.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        childHolder.tv_CategoryName.setText(item.getStcName());
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Each group must have a non-null children list; it is read here, in getChild and in
        // getGroupView.
        return categoryLists.get(groupPosition).getChildren().size();
    }

    @Override
    public int getGroupCount() {
        return categoryLists.size();
    }

    @Override
    public CategoryInfo getGroup(int groupPosition) {
        return categoryLists.get(groupPosition);
    }

    @Override
    public CategoryInfo getChild(int groupPosition, int childPosition) {
        return categoryLists.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, which hasStableIds declares stable; they stay valid
        // only while the list order does not change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CategoryInfo item = getGroup(groupPosition);
        ParentHolder parentHolder;
        if (convertView == null) {
            parentHolder = new ParentHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_list, parent, false);
            parentHolder.tv_CategoryName = convertView.findViewById(R.id.tv_CategoryName);
            parentHolder.iv_expand = convertView.findViewById(R.id.iv_expand);
            parentHolder.rl_view = convertView.findViewById(R.id.rl_view);
            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ParentHolder) convertView.getTag();
        }
        parentHolder.tv_CategoryName.setText(item.getStcName());

        //判断是否设定为选定
        if (groupPosition == groupSelectedPosition) {
            parentHolder.rl_view.setBackgroundColor(context.getResources().getColor(R.color.category_bg));
        } else {
            parentHolder.rl_view.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        //默认判断是否展开
        if (isNeedShow && groupPosition == 0) {
            isNeedShow = false;
            parentHolder.iv_expand.setRotation(90f);
        }

        //判断是否有子项，有则显示，无则隐藏
        int childSize = item.getChildren().size();
        // INVISIBLE keeps the arrow's space in the layout for groups without children.
        if (childSize == 0) {
            parentHolder.iv_expand.setVisibility(View.INVISIBLE);
        } else {
            parentHolder.iv_expand.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ParentHolder {
        TextView tv_CategoryName;
        ImageView iv_expand;
        RelativeLayout rl_view;
    }

    private static class ChildHolder {
        TextView tv_CategoryName;
        RelativeLayout rl_view;
    }

    //一级目录的点击事件
    public void notifyGroupItemSelected(int position) {
        // Rebinds every row so the old highlight is cleared and the new one drawn; passing -1
        // clears the highlight.
        groupSelectedPosition = position;
        notifyDataSetChanged();
    }

    //二级目录的点击事件
    public void notifyChildItemSelected(int groupPosition, int childPosition) {
        groupParentSelectedPosition = groupPosition;
        groupChildSelectedPosition = childPosition;
        notifyDataSetChanged();
    }

    //默认旋转图标
    public void defaultRotation(boolean needShow) {
        // Ignored while an earlier request is still pending. defaultRotation(false) sets nothing
        // new but still rebinds when the flag is clear.
        if (!isNeedShow) {
            isNeedShow = needShow;
            notifyDataSetChanged();
        }
    }
}
