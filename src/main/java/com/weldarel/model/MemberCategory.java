/*
 * Gson model of a category and its sub-categories for an expandable RecyclerView list.
 * MemberCategory is the Parent, and its getChildList returns the list parsed from "sub_category".
 * Each MemberSubCategory is one child row. The parent keeps an isSelected flag and each child an
 * isSelectable flag; neither flag has an annotated JSON key, and both are changed through their
 * setters.
 */
package com.weldarel.model;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MemberCategory implements Parent<MemberCategory.MemberSubCategory> {

    /**
     * Has no annotation, so under Gson's default naming it is filled from the JSON key "id".
     * MemberSubCategory.id is read the same way.
     */
    private String id;

    @SerializedName("category_name_hin")
    private String categoryNameHin;

    @SerializedName("category_name_eng")
    private String categoryNameEng;

    @SerializedName("sub_category")
    private List<MemberSubCategory> memberSubCategoryList;

    /**
     * False after parsing unless the JSON has an "isSelected" key; it changes only through
     * setSelected.
     */
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryNameHin() {
        return categoryNameHin;
    }

    public void setCategoryNameHin(String categoryNameHin) {
        this.categoryNameHin = categoryNameHin;
    }

    public String getCategoryNameEng() {
        return categoryNameEng;
    }

    public void setCategoryNameEng(String categoryNameEng) {
        this.categoryNameEng = categoryNameEng;
    }

    public List<MemberSubCategory> getMemberSubCategoryList() {
        return memberSubCategoryList;
    }

    public void setMemberSubCategoryList(List<MemberSubCategory> memberSubCategoryList) {
        this.memberSubCategoryList = memberSubCategoryList;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public List<MemberSubCategory> getChildList() {
        // Returns the same list as getMemberSubCategoryList, so a change made through one is seen
        // through the other.
        return memberSubCategoryList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Every category group starts collapsed.
        return false;
    }

    @Override
    public String
    toString() {
        // Prints the children too, via MemberSubCategory.toString; isSelected is left out of the
        // output.
        return "MemberCategory{" +
                "id='" + id + '\'' +
                ", categoryNameHin='" + categoryNameHin + '\'' +
                ", categoryNameEng='" + categoryNameEng + '\'' +
                ", memberSubCategoryList=" + memberSubCategoryList +
                '}';
    }

    /**
     * Child row. It is Serializable on its own and holds only Strings and a boolean.
     */
    public static class MemberSubCategory implements Serializable{
        private String id;

        @SerializedName("sub_category_name_hin")
        private String subCategoryNameHin;

        @SerializedName("sub_category_name_eng")
        private String subCategoryNameEng;

        /**
         * Has no annotation, so it is filled only from a JSON key "isSelectable". Otherwise it
         * stays false until setSelectable is called.
         */
        private boolean isSelectable;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSubCategoryNameHin() {
            return subCategoryNameHin;
        }

        public void setSubCategoryNameHin(String subCategoryNameHin) {
            this.subCategoryNameHin = subCategoryNameHin;
        }

        public String getSubCategoryNameEng() {
            return subCategoryNameEng;
        }

        public void setSubCategoryNameEng(String subCategoryNameEng) {
            this.subCategoryNameEng = subCategoryNameEng;
        }

        public boolean isSelectable() {
            return isSelectable;
        }

        public void setSelectable(boolean selectable) {
            isSelectable = selectable;
        }

        @Override
        public String toString() {
            return "MemberSubCategory{" +
                    "id='" + id + '\'' +
                    ", subCategoryNameHin='" + subCategoryNameHin + '\'' +
                    ", subCategoryNameEng='" + subCategoryNameEng + '\'' +
                    ", isSelectable=" + isSelectable +
                    '}';
        }
    }

}
