package com.telmelia.mkc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The department groups and student rows of the expandable lists, with their "is_checked"
 * state, as the list adapters last published them.
 */
public class ConstantManager {
    public static ArrayList<HashMap<String, String>> parentItems;
    public static ArrayList<ArrayList<HashMap<String, String>>> childItems;
}
