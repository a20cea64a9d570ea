/*
 * Two-level Gson model for an expandable RecyclerView list. A Kshetra holds its id and two name
 * variants plus a list of District children read from the JSON key "jila". Through the library's
 * Parent interface, each Kshetra appears as a group and getChildList supplies its districts as the
 * rows under it.
 */
package com.weldarel.model;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Kshetra implements Parent<Kshetra.District> {

    @SerializedName("kshetra_id")
    private String kshetraId;

    @SerializedName("kshetra_name_hin")
    private String kshetraNameHin;

    @SerializedName("kshetra_name_eng")
    private String kshetraNameEng;

    /**
     * Filled from the "jila" array. It has no getter of its own, so readers get it through
     * getChildList, which returns this same list, or null if the key was absent.
     */
    @SerializedName("jila")
    private List<District> districtList;

    public String getKshetraId() {
        return kshetraId;
    }

    public void setKshetraId(String kshetraId) {
        this.kshetraId = kshetraId;
    }

    public String getKshetraNameHin() {
        return kshetraNameHin;
    }

    public void setKshetraNameHin(String kshetraNameHin) {
        this.kshetraNameHin = kshetraNameHin;
    }

    public String getKshetraNameEng() {
        return kshetraNameEng;
    }

    public void setKshetraNameEng(String kshetraNameEng) {
        this.kshetraNameEng = kshetraNameEng;
    }

    public void setDistrictList(List<District> districtList) {
        this.districtList = districtList;
    }

    @Override
    public List<District> getChildList() {
        return districtList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Every Kshetra group starts collapsed.
        return false;
    }

    @Override
    public String
    toString() {
        // Prints the whole district list through each District's toString.
        return "Kshetra{" +
                "kshetraId='" + kshetraId + '\'' +
                ", kshetraNameHin='" + kshetraNameHin + '\'' +
                ", kshetraNameEng='" + kshetraNameEng + '\'' +
                ", districtList=" + districtList +
                '}';
    }

    /**
     * Child row. It is Serializable and holds only Strings and a boolean, so a District can be
     * written with Java serialization on its own.
     */
    public static class District implements Serializable{
        @SerializedName("jila_id")
        private String districtId;

        @SerializedName("jila_name_hin")
        private String districtNameHin;

        @SerializedName("jila_name_eng")
        private String districtNameEng;

        /**
         * Read from the district's own "kshetra_id" key, which ties a District to a Kshetra id
         * even when it is handled apart from its group.
         */
        @SerializedName("kshetra_id")
        private String kshetraId;

        /**
         * Has no annotation, so under Gson's default naming it is filled only from a JSON key
         * named "isSelectable". Otherwise it stays false until setSelectable is called.
         */
        private boolean isSelectable;

        public String getDistrictId() {
            return districtId;
        }

        public void setDistrictId(String districtId) {
            this.districtId = districtId;
        }

        public String getDistrictNameHin() {
            return districtNameHin;
        }

        public void setDistrictNameHin(String districtNameHin) {
            this.districtNameHin = districtNameHin;
        }

        public String getDistrictNameEng() {
            return districtNameEng;
        }

        public void setDistrictNameEng(String districtNameEng) {
            this.districtNameEng = districtNameEng;
        }

        public boolean isSelectable() {
            return isSelectable;
        }

        public void setSelectable(boolean selectable) {
            isSelectable = selectable;
        }

        public String getKshetraId() {
            return kshetraId;
        }

        public void setKshetraId(String kshetraId) {
            this.kshetraId = kshetraId;
        }

        @Override
        public String toString() {
            return "District{" +
                    "districtId='" + districtId + '\'' +
                    ", districtNameHin='" + districtNameHin + '\'' +
                    ", districtNameEng='" + districtNameEng + '\'' +
                    ", isSelectable=" + isSelectable +
                    ", kshetraId='" + kshetraId + '\'' +
                    '}';
        }
    }
}
