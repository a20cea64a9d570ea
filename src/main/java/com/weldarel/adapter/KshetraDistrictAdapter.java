/*
 * Shows a two-level expandable list in which each Kshetra is a parent row and its Kshetra.District
 * entries are its child rows, built on the bignerdranch ExpandableRecyclerAdapter. The library
 * calls the two create methods to inflate item_parent and item_child rows. It then calls the two
 * bind methods, which fill each row through its holder's setData and attach click handlers.
 * Tapping a parent that has children toggles it and flips its plus or minus marker. Tapping a
 * district row reports it, with its parent's name, to KshetraAdapterListener, and either row's
 * view-staff button opens MemberCategoryActivity with a location type, id, name and breadcrumb
 * path.
 */
package com.weldarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.Log;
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
import com.weldarel.model.Kshetra;
import com.weldarel.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class KshetraDistrictAdapter extends ExpandableRecyclerAdapter<Kshetra, Kshetra.District, KshetraDistrictAdapter.KshetraViewHolder, KshetraDistrictAdapter.DistrictViewHolder> {

    /**
     * Log tag used only by the catch block in the parent holder's setData.
     */
    private static final String TAG = "KshetraDistrictAdapter";

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The same list handed to the superclass, so a parentPosition supplied by the library indexes
     * it directly to recover the parent of a district row.
     */
    private List<Kshetra> mKshetraList;
    /**
     * Receives district-row taps; its method is called directly, so it must be non-null whenever a
     * district row can be tapped.
     */
    private KshetraAdapterListener mKshetraAdapterListener;

    public KshetraDistrictAdapter(Context context, @NonNull List<Kshetra> kshetraList, KshetraAdapterListener kshetraAdapterListener) {
        super(kshetraList);
        this.mContext = context;
        this.mKshetraList = kshetraList;
        this.mInflater = LayoutInflater.from(context);
        this.mKshetraAdapterListener = kshetraAdapterListener;
    }

    @NonNull
    @Override
    public KshetraViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout root take its layout params from it.
        View parentView = mInflater.inflate(R.layout.item_parent, parentViewGroup, false);
        return new KshetraViewHolder(parentView);
    }

    @NonNull
    @Override
    public DistrictViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View childView = mInflater.inflate(R.layout.item_child, childViewGroup, false);
        return new DistrictViewHolder(childView);
    }

    /**
     * Binds a district row: setData fills the name, font and select marker, then two handlers are
     * attached. Both capture parentPosition and district as final values at bind time, and each
     * rebind replaces the listeners left on a recycled view.
     */
    @Override
    public void onBindChildViewHolder(@NonNull DistrictViewHolder districtViewHolder, final int parentPosition, int childPosition, @NonNull final Kshetra.District district) {
        districtViewHolder.setData(district);
        districtViewHolder.mLLChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped district together with its parent's getKshetraNameHin value,
                // looked up by the parent index in mKshetraList.
                mKshetraAdapterListener.onDistrictSelected(district, mKshetraList.get(parentPosition).getKshetraNameHin());
            }
        });

        districtViewHolder.mTVViewStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Breadcrumb for the next screen, outermost first; for a district it holds two
                // entries, the parent's name and then the district's name.
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(mKshetraList.get(parentPosition).getKshetraNameHin());
                pathList.add(district.getDistrictNameHin());
                // Opens MemberCategoryActivity for this district as a JILA_TYPE location
                // identified by its district id, with its name and the two-entry path. No
                // FLAG_ACTIVITY_NEW_TASK is set, so mContext needs to be an Activity context for
                // startActivity to succeed.
                Intent intent = new Intent(mContext, MemberCategoryActivity.class);
                intent.putExtra(Constant.LOCATION_TYPE, Constant.JILA_TYPE);
                intent.putExtra(Constant.LOCATION_ID, district.getDistrictId());
                intent.putExtra(Constant.LOCATION_NAME, district.getDistrictNameHin());
                intent.putStringArrayListExtra(Constant.PATH_LIST, pathList);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Binds a parent row: setData sets the name, font and expand marker, then the row gets a
     * toggle handler and a view-staff handler, both capturing parentPosition and kshetra at bind
     * time.
     */
    @Override
    public void onBindParentViewHolder(@NonNull KshetraViewHolder kshetraViewHolder, final int parentPosition, @NonNull final Kshetra kshetra) {
        kshetraViewHolder.setData(kshetra);
        kshetraViewHolder.mLLParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only parents with a non-empty child list toggle; for a null or empty list the
                // marker is cleared and nothing expands.
                if (kshetra.getChildList() != null && kshetra.getChildList().size() > 0) {
                    // isExpanded reports the library's current state, so the marker is set right
                    // after the collapse or expand call. It shows plus when collapsed and minus
                    // when expanded, which matches what setData shows on a later rebind.
                    if (kshetraViewHolder.isExpanded()) {
                        collapseParent(parentPosition);
                        kshetraViewHolder.mTVExpandSymbol.setText(mContext.getString(R.string.plus));
                    } else {
                        expandParent(parentPosition);
                        kshetraViewHolder.mTVExpandSymbol.setText(mContext.getString(R.string.minus));
                    }
                } else {
                    kshetraViewHolder.mTVExpandSymbol.setText(Constant.EMPTY_STRING);
                }
            }
        });

        kshetraViewHolder.mTVViewStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At this level the path has a single entry, the parent's own name, and the
                // location is sent as KSHETRA_TYPE with the kshetra id.
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(kshetra.getKshetraNameHin());
                Intent intent = new Intent(mContext, MemberCategoryActivity.class);
                intent.putExtra(Constant.LOCATION_TYPE, Constant.KSHETRA_TYPE);
                intent.putExtra(Constant.LOCATION_ID, kshetra.getKshetraId());
                intent.putExtra(Constant.LOCATION_NAME, kshetra.getKshetraNameHin());
                intent.putStringArrayListExtra(Constant.PATH_LIST, pathList);
                mContext.startActivity(intent);
            }
        });
    }


    /*Kshetra ViewHolder*/
    class KshetraViewHolder extends ParentViewHolder {
        /**
         * Views are looked up once per inflated item_parent row and reused across rebinds; the
         * adapter's bind code reads these private fields directly because the holder is an inner
         * class.
         */
        private TextView mTVExpandSymbol;
        private TextView mTVKshetraName;
        private TextView mTVViewStaff;
        private LinearLayout mLLParent;

        KshetraViewHolder(@NonNull View itemView) {
            super(itemView);
            mTVExpandSymbol = (TextView) itemView.findViewById(R.id.tv_expand_symbol);
            mTVKshetraName = (TextView) itemView.findViewById(R.id.tv_item_name);
            mLLParent = (LinearLayout) itemView.findViewById(R.id.ll_item_parent);
            mTVViewStaff = (TextView) itemView.findViewById(R.id.btn_view_staff);
        }


        /**
         * Chooses font and size from the name's characters, then sets the text and the expand
         * marker. Any exception in here, for example from a null name or a font asset that cannot
         * be loaded, is caught and logged, and the remaining steps for this row are skipped.
         */
        public void setData(Kshetra kshetra) {
            try {
                // matches must cover the whole string, so the leading and trailing .* make this
                // true when at least one ASCII letter appears anywhere. For example "Zone 3" gives
                // true, while a name with no Latin letters, or an empty name, gives false.
                boolean isAlphabetContained = kshetra.getKshetraNameHin().matches(".*[a-zA-Z]+.*");
                if (isAlphabetContained) {
                    // getDimension already returns pixels for the current density, so the size is
                    // applied in COMPLEX_UNIT_PX to avoid scaling it twice. Names with Latin
                    // letters get the krutidev_040_bold asset at twenty_sp, and all others get
                    // OpenSans-Regular at seventeen_sp.
                    mTVKshetraName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            mContext.getResources().getDimension(R.dimen.twenty_sp));
                    mTVKshetraName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/krutidev_040_bold.TTF"));
                } else {
                    mTVKshetraName.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                            "fonts/OpenSans-Regular.ttf"));
                    mTVKshetraName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            mContext.getResources().getDimension(R.dimen.seventeen_sp));
                }
                mTVKshetraName.setText(kshetra.getKshetraNameHin());

                // Rows are recycled, so the marker is reset on every bind: empty for no children,
                // otherwise minus or plus according to the holder's current expanded state.
                if (kshetra.getChildList() == null || kshetra.getChildList().size() == 0) {
                    mTVExpandSymbol.setText(Constant.EMPTY_STRING);
                } else {
                    if (isExpanded()) {
                        mTVExpandSymbol.setText(mContext.getString(R.string.minus));
                    } else {
                        mTVExpandSymbol.setText(mContext.getString(R.string.plus));
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "");
            }
        }
    }

    /*District ViewHolder*/
    class DistrictViewHolder extends ChildViewHolder {
        /**
         * Views from item_child; mLLChild is the whole tappable row and mTVViewStaff its
         * view-staff button, both wired in onBindChildViewHolder.
         */
        private TextView mTVDistrictName;
        private ImageView mIVSelect;
        private TextView mTVViewStaff;
        private LinearLayout mLLChild;

        DistrictViewHolder(View itemView) {
            super(itemView);
            mTVDistrictName = (TextView) itemView.findViewById(R.id.tv_item_child_name);
            mLLChild = (LinearLayout) itemView.findViewById(R.id.ll_child_item);
            mIVSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            mTVViewStaff = (TextView) itemView.findViewById(R.id.btn_view_staff);
        }

        /**
         * Uses the same font and size rule as the parent holder but has no try block, so an
         * exception here, such as one from a null district name, reaches the bind call.
         */
        public void setData(Kshetra.District district) {

            boolean isAlphabetContained = district.getDistrictNameHin().matches(".*[a-zA-Z]+.*");
            if (isAlphabetContained) {
                mTVDistrictName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimension(R.dimen.twenty_sp));
                mTVDistrictName.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                        "fonts/krutidev_040_bold.TTF"));
            } else {
                mTVDistrictName.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                        "fonts/OpenSans-Regular.ttf"));
                mTVDistrictName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimension(R.dimen.seventeen_sp));
            }
            mTVDistrictName.setText(district.getDistrictNameHin());

            // GONE rather than INVISIBLE, so an unselectable district's row reserves no space for
            // the select icon.
            if (district.isSelectable()) {
                mIVSelect.setVisibility(View.VISIBLE);
            } else {
                mIVSelect.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Callback for district-row taps; the second argument is the parent's getKshetraNameHin value.
     */
    public interface KshetraAdapterListener {
        void onDistrictSelected(Kshetra.District district, String kshetraNameHin);
    }
}
