/*
 * A group with its sub-groups, parent id and selection flag.
 */
package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

public class GroupListModel
{
    public int Id = -1;
    public String GroupName = "";
    public String Icon = "";
    public int UserId = -1;
    /**
     * Starts empty rather than null, so sub-groups can be added straight away.
     */
    public List<SubGroupModel> SubGroups = new ArrayList<>();
    /**
     * Defaults to 0, unlike Id and UserId, which default to -1.
     */
    public int ParentId = 0;
    public String Token = "";
    public Boolean Selected = false;
}
