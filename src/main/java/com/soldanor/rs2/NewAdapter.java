/*
 * Serves an ExpandableListView from two lists matched by index: titles in groupItem and, at the
 * same position, each group's children in childItem. Ids are plain positions. Each row is a single
 * TextView, reused when the list hands one back.
 */
package com.soldanor.rs2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// The drawer's sections: groupItem holds the titles, childItem one ArrayList<String> a group
public class NewAdapter extends BaseExpandableListAdapter {
	private final Activity activity;
	private final ArrayList<String> groupItem;
	private final ArrayList<Object> childItem;

	public NewAdapter(Activity activity, ArrayList<String> groupItem, ArrayList<Object> childItem) {
		this.activity = activity;
		this.groupItem = groupItem;
		this.childItem = childItem;
	}

	/**
	 * childItem holds plain Objects, so each entry is cast back. An entry that is not an
	 * ArrayList<String> fails with ClassCastException, and a childItem shorter than groupItem
	 * fails with IndexOutOfBoundsException once that group is asked for.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<String> children(int groupPosition) {
		return (ArrayList<String>) childItem.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupItem.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupItem.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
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
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_expandable_list_item_1, groupItem.get(groupPosition), convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The six leading spaces indent child rows under their titles, so the shown text differs
		// from what getChild returns.
		return text(android.R.layout.simple_list_item_1, "      " + children(groupPosition).get(childPosition), convertView, parent);
	}

	/**
	 * The list recycles group rows and child rows separately, so convertView already has the
	 * matching layout and only its text is replaced. The layout argument is used only when
	 * inflating, and inflate with attachToRoot false leaves attaching the row to the list.
	 */
	private View text(int layout, String text, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: activity.getLayoutInflater().inflate(layout, parent, false));
		view.setText(text);
		return view;
	}
}
