/*
 * Displays a two-level expandable list of sectors, each holding its booths, on top of
 * ExpandableRecyclerAdapter. The constructor stores four selected names. Together with the tapped
 * sector and booth names, they form the path list passed to MemberCategoryActivity when a row's
 * staff button is tapped. Tapping a sector row expands or collapses it and keeps its plus or minus
 * symbol in step. Tapping a booth row reports that booth to the SectorAdapterListener. Both
 * holders choose font and text size by whether the shown name contains Latin letters.
 */
package com.weldarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.weldarel.R;
import com.weldarel.activity.MemberCategoryActivity;
import com.weldarel.model.Sector;
import com.weldarel.model.Sector.Booth;

import java.util.ArrayList;
import java.util.List;

import static com.weldarel.utils.Constant.BOOTH_TYPE;
import static com.weldarel.utils.Constant.EMPTY_STRING;
import static com.weldarel.utils.Constant.LOCATION_ID;
import static com.weldarel.utils.Constant.LOCATION_NAME;
import static com.weldarel.utils.Constant.LOCATION_TYPE;
import static com.weldarel.utils.Constant.PATH_LIST;
import static com.weldarel.utils.Constant.SECTOR_TYPE;

public class SectorListAdapter extends ExpandableRecyclerAdapter<Sector, Booth, SectorListAdapter.SectorViewHolder,
        SectorListAdapter.BoothViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Receives booth row taps through onBoothSelected; sector row taps never reach it.
     */
    private SectorAdapterListener mSectorAdapterListener;
    /**
     * These four names are stored as given and copied, in this order, to the head of every path
     * list, ahead of the sector and booth names.
     */
    private String selectedKshetra;
    private String mSelectedJila;
    private String mSelectedVidhansabha;
    private String mSelectedMandal;



    /**
     * sectorList goes to the base adapter, and getParentList later supplies the sector at a given
     * position from it.
     */
    public SectorListAdapter(Context context, @NonNull List<Sector> sectorList, SectorAdapterListener
                                        sectorAdapterListener, String kshetraName, String districtNameHin,
                             String vidhansabhaName, String mandalNameHin) {
        super(sectorList);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSectorAdapterListener = sectorAdapterListener;
        selectedKshetra = kshetraName;
        mSelectedJila = districtNameHin;
        mSelectedVidhansabha = vidhansabhaName;
        mSelectedMandal = mandalNameHin;
    }

    @NonNull
    @Override
    public SectorViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView, which adds it itself.
        View parentView = mInflater.inflate(R.layout.item_parent, parentViewGroup, false);
        return new SectorViewHolder(parentView);
    }

    @NonNull
    @Override
    public BoothViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View childView = mInflater.inflate(R.layout.item_child, childViewGroup, false);
        return new BoothViewHolder(childView);
    }

    @Override
    public void onBindChildViewHolder(@NonNull BoothViewHolder boothViewHolder, final int parentPosition, int childPosition,
                                      @NonNull final Booth booth) {
        boothViewHolder.setData(booth);
        // Listeners are set again on every bind so that a recycled holder acts on the booth it now
        // shows, not on one it showed earlier.
        boothViewHolder.mLLChild.setOnClickListener((v) -> mSectorAdapterListener.onBoothSelected(booth));
        boothViewHolder.mTVViewStaff.setOnClickListener(v -> {
            // A booth path has six entries: the four stored names, then the sector name looked up
            // by parentPosition, then the booth name. For example, parentPosition 2 takes the name
            // of the third sector in the parent list.
            ArrayList<String> pathList = new ArrayList<>();
            pathList.add(selectedKshetra);
            pathList.add(mSelectedJila);
            pathList.add(mSelectedVidhansabha);
            pathList.add(mSelectedMandal);
            pathList.add(getParentList().get(parentPosition).getSectorNameHin());
            pathList.add(booth.getBoothnameHin());
            Intent intent = new Intent(mContext, MemberCategoryActivity.class);
            intent.putExtra(LOCATION_ID, booth.getBoothId());
            intent.putExtra(LOCATION_NAME, booth.getBoothnameHin());
            // Booth and sector launches use the same extras keys, and only LOCATION_TYPE marks
            // which kind of place LOCATION_ID refers to.
            intent.putExtra(LOCATION_TYPE, BOOTH_TYPE);
            intent.putStringArrayListExtra(PATH_LIST, pathList);
            mContext.startActivity(intent);
        });

    }

    @Override
    public void onBindParentViewHolder(@NonNull SectorViewHolder sectorViewHolder,
                                       final int parentPosition,
                                       @NonNull Sector sector) {
        sectorViewHolder.setData(sector);
        sectorViewHolder.mLLParent.setOnClickListener((v) -> {
            // Only a sector with at least one booth toggles; a null or empty child list just
            // clears the symbol, so such a sector is never expanded.
            if (sector.getChildList() != null && sector.getChildList().size() > 0) {
                // The holder's own expanded state picks the direction. The symbol is changed here
                // by hand because setData runs only on the next bind.
                if (sectorViewHolder.isExpanded()) {
                    collapseParent(parentPosition);
                    sectorViewHolder.mTVExpandSymbol.setText(mContext.getString(R.string.plus));
                } else {
                    expandParent(parentPosition);
                    sectorViewHolder.mTVExpandSymbol.setText(mContext.getString(R.string.minus));
                }
            } else {
                sectorViewHolder.mTVExpandSymbol.setText(EMPTY_STRING);
            }
        });
        sectorViewHolder.mTVViewStaff.setOnClickListener(v -> {
            // This is the same path as for a booth without the last entry, so it has five entries
            // ending with the sector name.
            ArrayList<String> pathList = new ArrayList<>();
            pathList.add(selectedKshetra);
            pathList.add(mSelectedJila);
            pathList.add(mSelectedVidhansabha);
            pathList.add(mSelectedMandal);
            pathList.add(getParentList().get(parentPosition).getSectorNameHin());
            Intent intent = new Intent(mContext, MemberCategoryActivity.class);
            intent.putExtra(LOCATION_ID, sector.getSectorId());
            intent.putExtra(LOCATION_NAME, sector.getSectorNameHin());
            intent.putExtra(LOCATION_TYPE, SECTOR_TYPE);
            intent.putStringArrayListExtra(PATH_LIST, pathList);
            mContext.startActivity(intent);
        });
    }

    /**
     * Implemented by the screen using this adapter, which gets the Booth object behind the tapped
     * child row.
     */
    public interface SectorAdapterListener {
        void onBoothSelected(Booth booth);
    }

    class SectorViewHolder extends ParentViewHolder {
        private TextView mTVSectorName;
        private TextView mTVViewStaff;
        private TextView mTVExpandSymbol;
        private LinearLayout mLLParent;

        SectorViewHolder(@NonNull View itemView) {
            super(itemView);
            mTVExpandSymbol = itemView.findViewById(R.id.tv_expand_symbol);
            mTVSectorName = itemView.findViewById(R.id.tv_item_name);
            mLLParent = itemView.findViewById(R.id.ll_item_parent);
            mTVViewStaff = itemView.findViewById(R.id.btn_view_staff);
        }

        /**
         * A name that matches .*[a-zA-Z]+.*, meaning at least one ASCII Latin letter anywhere (for
         * example "Sector 5"), gets the krutidev asset at twenty_sp. Any other name, including an
         * empty one, gets OpenSans at seventeen_sp. The booth holder follows the same rule.
         */
        public void setData(Sector sector) {
            boolean isAlphabetContained = sector.getSectorNameHin().matches(".*[a-zA-Z]+.*");
            if (isAlphabetContained) {
                // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from
                // being scaled a second time.
                mTVSectorName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R
                        .dimen.twenty_sp));
                mTVSectorName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/krutidev_040_bold.TTF"));
            } else {
                mTVSectorName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSans-Regular.ttf"));
                mTVSectorName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R
                        .dimen.seventeen_sp));
            }
            mTVSectorName.setText(sector.getSectorNameHin());

            // The symbol is blank when there are no booths, minus when expanded and plus when
            // collapsed, matching what the row click handler sets.
            if (sector.getChildList() == null || sector.getChildList().size() == 0) {
                mTVExpandSymbol.setText(EMPTY_STRING);
            } else if (isExpanded()) {
                mTVExpandSymbol.setText(mContext.getString(R.string.minus));
            } else {
                mTVExpandSymbol.setText(mContext.getString(R.string.plus));
            }
        }
    }

    class BoothViewHolder extends ChildViewHolder {
        private TextView mTVChildName;
        private LinearLayout mLLChild;
        private ImageView mIVSelect;
        private TextView mTVViewStaff;

        BoothViewHolder(View itemView) {
            super(itemView);
            mTVChildName = itemView.findViewById(R.id.tv_item_child_name);
            mLLChild = itemView.findViewById(R.id.ll_child_item);
            mIVSelect = itemView.findViewById(R.id.iv_select);
            mTVViewStaff = itemView.findViewById(R.id.btn_view_staff);
        }

        public void setData(Booth booth) {
            boolean isAlphabetContained = booth.getBoothnameHin().matches(".*[a-zA-Z]+.*");
            if (isAlphabetContained) {
                mTVChildName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R
                        .dimen.twenty_sp));
                mTVChildName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/krutidev_040_bold.TTF"));
            } else {
                mTVChildName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSans-Regular.ttf"));
                mTVChildName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R
                        .dimen.seventeen_sp));
            }
            mTVChildName.setText(booth.getBoothnameHin());
            // mIVSelect is shown only for selectable booths; GONE rather than INVISIBLE also frees
            // its space in the row.
            if (booth.isSelectable()) {
                mIVSelect.setVisibility(View.VISIBLE);
            } else {
                mIVSelect.setVisibility(View.GONE);
            }
        }
    }

}
