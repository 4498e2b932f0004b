/*
 * Holds one row of a two-level list: its view, its group and child data, its position and a
 * selection flag. The constructor builds the view through the subclass's createView and tags it
 * with this holder, so an adapter can recover the holder from a recycled view.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.view.View;

public abstract class BaseItemView<Group, Child> {

	protected int groupPosition = 0;
	protected int childPosition = 0;
	protected View view;
	protected Context context;
	protected Child child;
	protected Group group;
	protected boolean selected = false;

	public BaseItemView(Context context) {
		super();
		this.context = context;
		// createView runs before any subclass field initializers, so a subclass field given an
		// initializer would overwrite what createView assigned.
		view = createView();
		view.setTag(this);
	}

	public View getView() {
		return view;
	}

	protected abstract View createView();

	public abstract void updateView();

	public Child getChild() {
		return child;
	}
	public Group getGroup() {
		return group;
	}

	public void setData(Group group, Child child) {
		this.group = group;
		this.child = child;
		updateView();
	}

	/**
	 * Only stores the positions; unlike setData, it does not call updateView.
	 */
	public void setPosition(int groupPosition, int childPosition) {
		this.childPosition = childPosition;
		this.groupPosition = groupPosition;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}



}
