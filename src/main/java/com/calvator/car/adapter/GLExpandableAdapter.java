/*
 * Feeds an expandable list with car service groups as headers and each group's services as
 * children, drawing every row as a plain TextView. groups and children are parallel lists: the
 * group at index i takes its children from children at index i. Because of that, appendGroups and
 * appendChild must be fed in matching order. The constructor appends both lists, and each append
 * asks the list to redraw.
 */
package com.calvator.car.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calvator.car.model.CarService;
import com.calvator.car.model.CarServiceGroup;
import com.calvator.car.model.ServiceImgList;

import java.util.ArrayList;
import java.util.List;

/**
 * The tools page's car services: one group per CarServiceGroup (its name), its services as
 * children; a group picture (setCarServiceImgs) is kept for the group it names.
 */
public class GLExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<CarServiceGroup> groups = new ArrayList<>();
    /**
     * Index i holds the services of groups.get(i). A group with no matching entry here shows no
     * children, as getChildrenCount checks.
     */
    private final List<List<CarService>> children = new ArrayList<>();
    private final List<ServiceImgList> groupImgs = new ArrayList<>();

    public GLExpandableAdapter(Context context, List<CarServiceGroup> groups, List<List<CarService>> children) {
        this.context = context;
        appendGroups(groups);
        appendChild(children);
    }

    /**
     * Only groups and children are emptied; the group pictures stay until setCarServiceImgs
     * replaces them.
     */
    public void clear() {
        groups.clear();
        children.clear();
        notifyDataSetChanged();
    }

    public void appendGroups(List<CarServiceGroup> list) {
        // A null list is ignored and no redraw is asked for; a non-null list is added after the
        // existing entries.
        if (list != null) {
            groups.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void appendChild(List<List<CarService>> list) {
        if (list != null) {
            children.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces rather than appends: the old pictures are dropped first, and a null list leaves
     * none.
     */
    public void setCarServiceImgs(List<ServiceImgList> list) {
        groupImgs.clear();
        if (list != null) {
            groupImgs.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Covers groups that were appended before their children. For example, three groups with
        // only two child lists give group 2 a count of 0 instead of an index error.
        return groupPosition < children.size() ? children.get(groupPosition).size() : 0;
    }

    @Override
    public CarServiceGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this does not guard the index, so it should only be called for
        // positions that getChildrenCount allows.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * convertView is reused only when it is already a TextView; otherwise a new one is made.
     * Padding is in pixels, and the left value is the caller's indent, 24 for groups and 48 for
     * children, so children appear nested under their group.
     */
    private TextView line(View convertView, int paddingLeft) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(paddingLeft, 16, 16, 16);
        return tv;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv = line(convertView, 24);
        tv.setText(groups.get(groupPosition).getName());
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tv = line(convertView, 48);
        tv.setText(((CarService) getChild(groupPosition, childPosition)).getName());
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
