/*
 * Drives an expandable list of department groups with student children and a checkbox on every
 * group and child row. Both levels are maps whose "is_checked" value is "YES" or "NO"; group rows
 * show "category_name" and child rows show "studentName". Ticking or clearing a group box writes
 * that value into the group and all its children, then refreshes the list so the child boxes
 * follow. The lists live in static fields and are also assigned to ConstantManager each time a
 * group row is drawn, so other code reads the same selection.
 */
package com.telmelia.mkc.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telmelia.mkc.ConstantManager;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DeparmentsExpandableAdapter extends BaseExpandableListAdapter {
    private HashMap<String, String> child;
    private Context context;
    /**
     * These lists are static, so each new adapter replaces the lists seen by every instance and by
     * any code that reads them through this class.
     */
    public static ArrayList<HashMap<String, String>> parentItems ;
    public static ArrayList<ArrayList<HashMap<String, String>>> childItems;

    public  DeparmentsExpandableAdapter(Context context,ArrayList<HashMap<String, String>> pitem, ArrayList<ArrayList<HashMap<String, String>>> citem){
        this.context = context;
        DeparmentsExpandableAdapter.parentItems = pitem;
        DeparmentsExpandableAdapter.childItems = citem;

    }

    public int getGroupCount() {
        return parentItems.size();
    }

    public int getChildrenCount(int groupPosition) {
        // A group's children sit at the same index in childItems, which must have an entry for
        // every group.
        return childItems.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    public Object getChild(int groupPosition, int childPosition) {

        return null;
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public boolean hasStableIds() {
        return false;
    }


    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.expandablelistdepartment, null);
        }
        // A fresh holder on each call; it only carries the checkbox into the click listener.
        final ViewHolderParent viewHolderParent = new ViewHolderParent();
        TextView category = (TextView) view.findViewById(R.id.cat_desc_1);
        category.setTypeface(null, Typeface.BOLD);
        viewHolderParent.cbMainCategory = (CheckBox) view.findViewById(R.id.cbMainCategory);
        // A reused view still holds another group's check, so the box is set from this group's map.
        viewHolderParent.cbMainCategory.setChecked(parentItems.get(groupPosition).get("is_checked").equalsIgnoreCase("YES"));
        viewHolderParent.cbMainCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the click, so it gives the new state: checked sets
                // the group and every child to "YES", cleared sets them all to "NO".
                if (viewHolderParent.cbMainCategory.isChecked()) {
                    parentItems.get(groupPosition).put("is_checked", "YES");
                    for (int j = 0; j < childItems.get(groupPosition).size(); j++) {
                        childItems.get(groupPosition).get(j).put("is_checked", "YES");
                    }

                    notifyDataSetChanged();

                } else {
                    parentItems.get(groupPosition).put("is_checked", "NO");
                    for (int j = 0; j < childItems.get(groupPosition).size(); j++) {
                        childItems.get(groupPosition).get(j).put("is_checked", "NO");
                    }

                    notifyDataSetChanged();
                }

            }
        });
        // The same list objects are assigned here, so ConstantManager sees every later change to
        // the check flags.
        ConstantManager.childItems = childItems;
        ConstantManager.parentItems = parentItems;

        category.setText(parentItems.get(groupPosition).get("category_name"));

        return view;
    }

    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View view, ViewGroup parent) {

        // Stored in a field but read only within this call to get the child's name.
        child = childItems.get(groupPosition).get(childPosition);
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.student_list_item, null);
        }
        final ViewHolderChild viewHolderChild = new ViewHolderChild();
        TextView sub_category = (TextView) view.findViewById(R.id.lblListItem);
        viewHolderChild.cbSubCategory = (CheckBox) view.findViewById(R.id.cbSubCategory);

        sub_category.setText(child.get("studentName"));

        // The match ignores case, so "yes" also checks the box; any other value clears it, which
        // also resets boxes on reused views.
        if(childItems.get(groupPosition).get(childPosition).get("is_checked").equalsIgnoreCase("YES")){
            viewHolderChild.cbSubCategory.setChecked(true);
            notifyDataSetChanged();
        }else{

            viewHolderChild.cbSubCategory.setChecked(false);
            notifyDataSetChanged();


        }

        return view;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private class ViewHolderChild {

        CheckBox cbSubCategory;
    }

    private class ViewHolderParent {
        CheckBox cbMainCategory;

    }

}
