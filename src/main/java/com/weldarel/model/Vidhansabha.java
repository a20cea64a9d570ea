/*
 * Gson model of a Vidhansabha group with its Mandal children, shaped for the expandable
 * RecyclerView list. getChildList returns the mandal list, and isInitiallyExpanded keeps every
 * group collapsed at first. Each Mandal carries its own vidhansabha_id and a selectable flag, and
 * it is Serializable, so it can stand apart from its group.
 */
package com.weldarel.model;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Vidhansabha implements Parent<Vidhansabha.Mandal> {

    @SerializedName("vidhansabha_id")
    private String vidhansabhaId;

    @SerializedName("vidhansabha_name_eng")
    private String vidhansabhaNameEng;

    @SerializedName("vidhansabha_name_hin")
    private String vidhansabhaNameHin;


    /**
     * Has no SerializedName, so under Gson's default naming it is read from the JSON key "mandal".
     * getMandal and getChildList return this same list, or null if the key is absent.
     */
    private List<Mandal> mandal;

    public String getVidhansabhaId() {
        return vidhansabhaId;
    }

    public void setVidhansabhaId(String vidhansabhaId) {
        this.vidhansabhaId = vidhansabhaId;
    }

    public String getVidhansabhaNameEng() {
        return vidhansabhaNameEng;
    }

    public void setVidhansabhaNameEng(String vidhansabhaNameEng) {
        this.vidhansabhaNameEng = vidhansabhaNameEng;
    }

    public String getVidhansabhaNameHin() {
        return vidhansabhaNameHin;
    }

    public void setVidhansabhaNameHin(String vidhansabhaNameHin) {
        this.vidhansabhaNameHin = vidhansabhaNameHin;
    }

    public List<Mandal> getMandal() {
        return mandal;
    }

    public void setMandal(List<Mandal> mandal) {
        this.mandal = mandal;
    }

    @Override
    public String
    toString() {
        // Nested mandals are printed through Mandal.toString.
        return "Vidhansabha{" +
                "vidhansabhaId='" + vidhansabhaId + '\'' +
                ", vidhansabhaNameEng='" + vidhansabhaNameEng + '\'' +
                ", vidhansabhaNameHin='" + vidhansabhaNameHin + '\'' +
                ", mandal=" + mandal +
                '}';
    }

    @Override
    public List<Mandal> getChildList() {
        return mandal;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    /**
     * Child row. It is Serializable and holds only Strings and a boolean, so it can be serialized
     * without its parent.
     */
    public static class Mandal implements Serializable{
        @SerializedName("mandal_id")
        private String mandalId;

        @SerializedName("mandal_name_eng")
        private String mandalNameEng;

        @SerializedName("mandal_name_hin")
        private String mandalNameHin;

        /**
         * Read from the mandal's own "vidhansabha_id" key, which links it to a group id apart from
         * the list it sits in.
         */
        @SerializedName("vidhansabha_id")
        private String vidhansabhaId;
        /**
         * Has no annotation, so it is filled only from a key named "isSelectable". Without that
         * key it starts false and changes through setSelectable.
         */
        private boolean isSelectable;

        public boolean isSelectable() {
            return isSelectable;
        }

        public void setSelectable(boolean selectable) {
            isSelectable = selectable;
        }


        public String getMandalId() {
            return mandalId;
        }

        public void setMandalId(String mandalId) {
            this.mandalId = mandalId;
        }

        public String getMandalNameEng() {
            return mandalNameEng;
        }

        public void setMandalNameEng(String mandalNameEng) {
            this.mandalNameEng = mandalNameEng;
        }

        public String getMandalNameHin() {
            return mandalNameHin;
        }

        public void setMandalNameHin(String mandalNameHin) {
            this.mandalNameHin = mandalNameHin;
        }

        public String getVidhansabhaId() {
            return vidhansabhaId;
        }

        public void setVidhansabhaId(String vidhansabhaId) {
            this.vidhansabhaId = vidhansabhaId;
        }

        @Override
        public String
        toString() {
            // Includes isSelectable, a flag that the parent class does not have.
            return "Mandal{" +
                    "mandalId='" + mandalId + '\'' +
                    ", mandalNameEng='" + mandalNameEng + '\'' +
                    ", mandalNameHin='" + mandalNameHin + '\'' +
                    ", vidhansabhaId='" + vidhansabhaId + '\'' +
                    ", isSelectable=" + isSelectable +
                    '}';
        }
    }


}
