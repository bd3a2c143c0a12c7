/*
 * Backs a two-level checklist in an ExpandableListView. Each group row is a category with a
 * checkbox, and each child row shows a student's roll number and name with its own checkbox. Check
 * state is stored as the string "YES" or "NO" under the "is_checked" key in the maps of the static
 * parentItems and childItems lists. Those lists are also assigned to ConstantManager's fields, so
 * other code reads the same objects. Clicking a group checkbox sets the group and every child in
 * it. Clicking a child checkbox sets that child, then rechecks the group only if every child is
 * checked. Each change calls notifyDataSetChanged so the visible rows redraw from the maps.
 */
package com.telmelia.mkc.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelia.mkc.ConstantManager;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCategoriesExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Static, so constructing a new adapter replaces the lists every instance reads. Each map
     * needs the keys "is_checked" and "category_name". Index i here pairs with index i of
     * childItems.
     */
    public static ArrayList<HashMap<String, String>> parentItems;
    /**
     * One inner list per group. Each child map needs the keys "is_checked", "studentRoll" and
     * "studentName".
     */
    public static ArrayList<ArrayList<HashMap<String, String>>> childItems;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Chooses which of the two group row layouts getGroupView inflates.
     */
    private boolean isFromMyCategoriesFragment;
    private HashMap<String, String> child;
    /**
     * Number of checked children in the clicked group. It is a field, so each child click resets
     * it to 0 before recounting.
     */
    private int count=0;

    public MyCategoriesExpandableListAdapter(Activity act, ArrayList<HashMap<String, String>> parents, ArrayList<ArrayList<HashMap<String, String>>> childern, boolean isFromMyCategoriesFragment) {
        parentItems = parents;
        childItems = childern;
        activity = act;
        this.isFromMyCategoriesFragment = isFromMyCategoriesFragment;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null. The row views read the static lists directly and do not go through this
        // method.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return parentItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolderParent viewHolderParent;

        // Only a fresh view is inflated and given a holder. A recycled convertView already carries
        // its holder as its tag, with the layout chosen when it was first inflated.
        if (convertView == null) {
            if (isFromMyCategoriesFragment == true) {
                convertView = inflater.inflate(R.layout.group_list_layout_my_categories, null);
            } else {
                convertView = inflater.inflate(R.layout.group_list_layout_choose_categories, null);
            }

            viewHolderParent = new ViewHolderParent();
            viewHolderParent.tvMainCategoryName = convertView.findViewById(R.id.tvMainCategoryName);
            viewHolderParent.cbMainCategory = convertView.findViewById(R.id.cbMainCategory);
            viewHolderParent.ivCategory = convertView.findViewById(R.id.ivCategory);
            convertView.setTag(viewHolderParent);
        } else {
            viewHolderParent = (ViewHolderParent) convertView.getTag();
        }

        // Any value other than "YES" (in any case) shows as unchecked. A map without an
        // "is_checked" entry yields null here, and calling equalsIgnoreCase on it throws.
        if (parentItems.get(groupPosition).get("is_checked").equalsIgnoreCase("YES")) {
            viewHolderParent.cbMainCategory.setChecked(true);
            notifyDataSetChanged();
        } else {
            viewHolderParent.cbMainCategory.setChecked(false);
            notifyDataSetChanged();

        }
        // Checking a group checks or unchecks all of its children
        viewHolderParent.cbMainCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox toggles itself before calling its click listener, so isChecked already
                // holds the new state the user chose.
                if (viewHolderParent.cbMainCategory.isChecked()) {
                    parentItems.get(groupPosition).put("is_checked", "YES");
                    for (int i = 0; i < childItems.get(groupPosition).size(); i++) {
                        childItems.get(groupPosition).get(i).put("is_checked", "YES");
                    }
                    MyCategoriesExpandableListAdapter.super.notifyDataSetChanged();
                } else {
                    parentItems.get(groupPosition).put("is_checked", "NO");
                    for (int i = 0; i < childItems.get(groupPosition).size(); i++) {
                        childItems.get(groupPosition).get(i).put("is_checked", "NO");
                    }
                    MyCategoriesExpandableListAdapter.super.notifyDataSetChanged();
                }

            }
        });
        // Puts the current lists into ConstantManager on every group draw. These are the same list
        // objects, not copies, so later changes are visible there as well.
        ConstantManager.childItems = childItems;
        ConstantManager.parentItems = parentItems;
        viewHolderParent.tvMainCategoryName.setText(parentItems.get(groupPosition).get("category_name"));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild viewHolderChild;
        // Stored in a field that each call overwrites. It is read again below in this call for the
        // roll number and name.
        child = childItems.get(groupPosition).get(childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_list_layout_choose_category, null);
            viewHolderChild = new ViewHolderChild();
            viewHolderChild.rollno = convertView.findViewById(R.id.rollNo);
            viewHolderChild.tvSubCategoryName = convertView.findViewById(R.id.tvSubCategoryName);
            viewHolderChild.cbSubCategory = convertView.findViewById(R.id.cbSubCategory);

            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }
        // Uses the same "YES" test as the group row. The value is read from the list again rather
        // than from the child field.
        if (childItems.get(groupPosition).get(childPosition).get("is_checked").equalsIgnoreCase("YES")) {
            viewHolderChild.cbSubCategory.setChecked(true);
            notifyDataSetChanged();

        } else {
            viewHolderChild.cbSubCategory.setChecked(false);
            notifyDataSetChanged();
        }
        viewHolderChild.rollno.setText(child.get("studentRoll"));
        viewHolderChild.tvSubCategoryName.setText(child.get("studentName"));

        viewHolderChild.cbSubCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolderChild.cbSubCategory.isChecked()) {
                    // Reset to 0 before the recount below. Without it, counts from earlier clicks
                    // would carry over and the group test would fail.
                    count=0;
                    childItems.get(groupPosition).get(childPosition).put("is_checked", "YES");
                    MyCategoriesExpandableListAdapter.super.notifyDataSetChanged();
                } else {
                    count=0;
                    childItems.get(groupPosition).get(childPosition).put("is_checked", "NO");
                    MyCategoriesExpandableListAdapter.super.notifyDataSetChanged();
                }


                // The group is checked only when all of its children are checked
                for(int i=0;i<childItems.get(groupPosition).size();i++){
                    if(childItems.get(groupPosition).get(i).get("is_checked").equalsIgnoreCase("YES")){
                        count++;
                    }
                }

                // Example: a group with 3 children, 2 of them YES, gives count 2, which is not 3,
                // so the group is set to NO. Checking the third child makes count 3 and sets the
                // group to YES.
                if(count==childItems.get(groupPosition).size()){
                    parentItems.get(groupPosition).put("is_checked", "YES");
                    MyCategoriesExpandableListAdapter.super.notifyDataSetChanged();
                }else{
                    parentItems.get(groupPosition).put("is_checked", "NO");
                    MyCategoriesExpandableListAdapter.super.notifyDataSetChanged();
                }

                // Republishes the lists after a child change, so ConstantManager reflects the new
                // group state even before the next group redraw.
                ConstantManager.childItems = childItems;
                ConstantManager.parentItems = parentItems;
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns false, so the list does not treat child rows as selectable. Changes come only
        // from the checkbox click listener.
        return false;
    }

    private class ViewHolderParent {
        public TextView tvMainCategoryName;
        public CheckBox cbMainCategory;
        public ImageView ivCategory;
    }

    private class ViewHolderChild {
        public TextView tvSubCategoryName , rollno;
        public CheckBox cbSubCategory;
        public View viewDivider;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);


    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);

    }
}
