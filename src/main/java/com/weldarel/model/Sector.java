/*
 * Gson model of a Sector group and its Booth rows for an expandable RecyclerView list.
 * getChildList and getBoothList both return the list parsed from the "booth" key, so the adapter
 * and other callers share one list. Neither class overrides toString.
 */
package com.weldarel.model;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Sector implements Parent<Sector.Booth> {
    @SerializedName("sector_id")
    private String sectorId;

    @SerializedName("sector_name_hin")
    private String sectorNameHin;

    @SerializedName("sector_name_eng")
    private String sectorNameEng;

    @SerializedName("booth")
    private List<Booth> boothList;

    public String getSectorId() {
        return sectorId;
    }

    public void setSectorId(String sectorId) {
        this.sectorId = sectorId;
    }

    public String getSectorNameHin() {
        return sectorNameHin;
    }

    public void setSectorNameHin(String sectorNameHin) {
        this.sectorNameHin = sectorNameHin;
    }

    public String getSectorNameEng() {
        return sectorNameEng;
    }

    public void setSectorNameEng(String sectorNameEng) {
        this.sectorNameEng = sectorNameEng;
    }

    public List<Booth> getBoothList() {
        return boothList;
    }

    public void setBoothList(List<Booth> boothList) {
        this.boothList = boothList;
    }

    @Override
    public List<Booth> getChildList() {
        return boothList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Every sector group starts collapsed.
        return false;
    }

    /**
     * Child row and Serializable. Unlike District and Mandal, it carries no id of its parent.
     */
    public static class Booth implements Serializable{
        @SerializedName("booth_id")
        private String boothId;

        @SerializedName("booth_name_hin")
        private String boothnameHin;

        @SerializedName("booth_name_eng")
        private String boothnameEng;
        /**
         * Has no annotation, so under Gson's default naming it is filled only from a JSON key
         * "isSelectable". Otherwise it is false until setSelectable is called.
         */
        private boolean isSelectable;

        public String getBoothId() {
            return boothId;
        }

        public void setBoothId(String boothId) {
            this.boothId = boothId;
        }

        public String getBoothnameHin() {
            return boothnameHin;
        }

        public void setBoothnameHin(String boothnameHin) {
            this.boothnameHin = boothnameHin;
        }

        public String getBoothnameEng() {
            return boothnameEng;
        }

        public void setBoothnameEng(String boothnameEng) {
            this.boothnameEng = boothnameEng;
        }

        public boolean isSelectable() {
            return isSelectable;
        }

        public void setSelectable(boolean selectable) {
            isSelectable = selectable;
        }
    }
}
