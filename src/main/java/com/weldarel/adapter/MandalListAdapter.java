/*
 * Shows Vidhansabha entries as expandable parent rows, with their Vidhansabha.Mandal entries as
 * child rows, using the bignerdranch ExpandableRecyclerAdapter. The library calls the create
 * methods to inflate item_parent and item_child, and the bind methods fill each row through its
 * holder's setData and attach click handlers. A tapped parent with children expands or collapses,
 * and a tapped mandal row is reported with its parent's name to VidhansabhaAdapterListener. Each
 * row's view-staff button opens MemberCategoryActivity, and the kshetra and jila names given to
 * the constructor prefix every breadcrumb path sent with it.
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
import com.weldarel.model.Vidhansabha;
import com.weldarel.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class MandalListAdapter extends ExpandableRecyclerAdapter<Vidhansabha, Vidhansabha.Mandal, MandalListAdapter.VidhansabhaViewHolder, MandalListAdapter.MandalViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list given to the superclass; a parentPosition from a bind call is used as an index into
     * it to find a mandal's parent.
     */
    private List<Vidhansabha> mVidhansabhaList;
    /**
     * Receives mandal-row taps and is called without a check, so it must be non-null whenever a
     * mandal row can be tapped.
     */
    private VidhansabhaAdapterListener mVidhansabhaAdapterListener;

    /**
     * Outer breadcrumb names supplied by the caller and copied into every path list as its first
     * two entries; they are not checked, so a null here becomes a null path entry.
     */
    private String selectedKshetra;
    private String mSelectedJila;

    public MandalListAdapter(Context context, @NonNull List<Vidhansabha> vidhansabhaList, VidhansabhaAdapterListener vidhansabhaAdapterListener, String selectedKshetra, String mSelectedJila) {
        super(vidhansabhaList);
        this.mContext = context;
        this.mVidhansabhaList = vidhansabhaList;
        this.mInflater = LayoutInflater.from(context);
        this.mVidhansabhaAdapterListener = vidhansabhaAdapterListener;
        this.selectedKshetra = selectedKshetra;
        this.mSelectedJila = mSelectedJila;
    }

    @NonNull
    @Override
    public VidhansabhaViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout root gets matching layout params.
        View parentView = mInflater.inflate(R.layout.item_parent, parentViewGroup, false);
        return new VidhansabhaViewHolder(parentView);
    }

    @NonNull
    @Override
    public MandalViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View childView = mInflater.inflate(R.layout.item_child, childViewGroup, false);
        return new MandalViewHolder(childView);
    }

    /**
     * Binds a mandal row: setData fills its name, font and select icon, then the row tap and the
     * view-staff tap are wired. Both handlers capture parentPosition and mandal as final values
     * from this bind, and a recycled view gets fresh listeners on each rebind.
     */
    @Override
    public void onBindChildViewHolder(@NonNull MandalViewHolder mandalViewHolder, final int parentPosition, int childPosition, @NonNull final Vidhansabha.Mandal mandal) {
        mandalViewHolder.setData(mandal);
        mandalViewHolder.mLLChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the mandal together with its parent's getVidhansabhaNameHin value, found
                // by indexing mVidhansabhaList with the captured parentPosition.
                mVidhansabhaAdapterListener.onMandalSelected(mandal, mVidhansabhaList.get(parentPosition).getVidhansabhaNameHin());
            }
        });

        mandalViewHolder.mTVViewStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four-entry path, outermost first: selected kshetra, selected jila, parent
                // vidhansabha name and mandal name. For example, a mandal under the second parent
                // takes its third entry from mVidhansabhaList.get(1).
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(selectedKshetra);
                pathList.add(mSelectedJila);
                pathList.add(mVidhansabhaList.get(parentPosition).getVidhansabhaNameHin());
                pathList.add(mandal.getMandalNameHin());
                // Sends the mandal as a MANDAL_TYPE location identified by its mandal id. Without
                // FLAG_ACTIVITY_NEW_TASK, mContext must be an Activity context for startActivity
                // to work.
                Intent intent = new Intent(mContext, MemberCategoryActivity.class);
                intent.putExtra(Constant.LOCATION_TYPE, Constant.MANDAL_TYPE);
                intent.putExtra(Constant.LOCATION_ID, mandal.getMandalId());
                intent.putExtra(Constant.LOCATION_NAME, mandal.getMandalNameHin());
                intent.putStringArrayListExtra(Constant.PATH_LIST, pathList);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Binds a parent row: setData sets the name, font and marker, then a toggle handler and a
     * view-staff handler are attached, each capturing parentPosition and vidhansabha.
     */
    @Override
    public void onBindParentViewHolder(@NonNull VidhansabhaViewHolder vidhansabhaViewHolder, final int parentPosition, @NonNull final Vidhansabha vidhansabha) {
        vidhansabhaViewHolder.setData(vidhansabha);
        vidhansabhaViewHolder.mLLParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty child list means there is nothing to show, so the marker is
                // blanked instead of toggling.
                if (vidhansabha.getChildList() != null && vidhansabha.getChildList().size() > 0) {
                    // The marker is updated right after collapseParent or expandParent so it
                    // agrees with the new state: plus for collapsed, minus for expanded, as
                    // setData would show on a rebind.
                    if (vidhansabhaViewHolder.isExpanded()) {
                        collapseParent(parentPosition);
                        vidhansabhaViewHolder.mTVExpandSymbol.setText(mContext.getString(R.string.plus));
                    } else {
                        expandParent(parentPosition);
                        vidhansabhaViewHolder.mTVExpandSymbol.setText(mContext.getString(R.string.minus));
                    }
                } else {
                    vidhansabhaViewHolder.mTVExpandSymbol.setText(Constant.EMPTY_STRING);
                }
            }
        });
        vidhansabhaViewHolder.mTVViewStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three-entry path: the two constructor names, then this vidhansabha's name. It is
                // sent as a VIDHANSABHA_TYPE location with the vidhansabha id.
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(selectedKshetra);
                pathList.add(mSelectedJila);
                pathList.add(vidhansabha.getVidhansabhaNameHin());
                Intent intent = new Intent(mContext, MemberCategoryActivity.class);
                intent.putExtra(Constant.LOCATION_TYPE, Constant.VIDHANSABHA_TYPE);
                intent.putExtra(Constant.LOCATION_ID, vidhansabha.getVidhansabhaId());
                intent.putExtra(Constant.LOCATION_NAME, vidhansabha.getVidhansabhaNameHin());
                intent.putStringArrayListExtra(Constant.PATH_LIST, pathList);
                mContext.startActivity(intent);
            }
        });
    }


    /*Vidhansabha ViewHolder*/
    class VidhansabhaViewHolder extends ParentViewHolder {
        /**
         * Views looked up once from item_parent; the adapter reads these private fields directly
         * because the holder is an inner class.
         */
        private TextView mTVExpandSymbol;
        private TextView mTVVidhansabhaName;
        private TextView mTVViewStaff;
        private LinearLayout mLLParent;

        VidhansabhaViewHolder(@NonNull View itemView) {
            super(itemView);
            mTVExpandSymbol = (TextView) itemView.findViewById(R.id.tv_expand_symbol);
            mTVVidhansabhaName = (TextView) itemView.findViewById(R.id.tv_item_name);
            mLLParent = (LinearLayout) itemView.findViewById(R.id.ll_item_parent);
            mTVViewStaff = (TextView) itemView.findViewById(R.id.btn_view_staff);
        }


        /**
         * Chooses font and size, sets the name, then resets the expand marker. There is no try
         * block, so an exception, for instance from a null name or a font asset that fails to
         * load, propagates to the bind call.
         */
        public void setData(Vidhansabha vidhansabha) {

            // matches needs the whole string to fit, so the surrounding .* makes this true as soon
            // as one ASCII letter appears: "Block A" is true, a name with no Latin letters is
            // false, and an empty string is false.
            boolean isAlphabetContained = vidhansabha.getVidhansabhaNameHin().matches(".*[a-zA-Z]+.*");
            if (isAlphabetContained) {
                // getDimension returns pixels already scaled for the screen, hence
                // COMPLEX_UNIT_PX. Latin-letter names get krutidev_040_bold at twenty_sp, and the
                // rest get OpenSans-Regular at seventeen_sp.
                mTVVidhansabhaName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimension(R.dimen.twenty_sp));
                mTVVidhansabhaName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/krutidev_040_bold.TTF"));
            } else {
                mTVVidhansabhaName.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                        "fonts/OpenSans-Regular.ttf"));
                mTVVidhansabhaName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimension(R.dimen.seventeen_sp));
            }
            mTVVidhansabhaName.setText(vidhansabha.getVidhansabhaNameHin());

            // Reset on every bind because holders are recycled: blank for no children, otherwise
            // minus if expanded and plus if not.
            if (vidhansabha.getChildList() == null || vidhansabha.getChildList().size() == 0) {
                mTVExpandSymbol.setText(Constant.EMPTY_STRING);
            } else {
                if (isExpanded()) {
                    mTVExpandSymbol.setText(mContext.getString(R.string.minus));
                } else {
                    mTVExpandSymbol.setText(mContext.getString(R.string.plus));
                }
            }
        }
    }

    /*Mandal ViewHolder*/
    class MandalViewHolder extends ChildViewHolder {
        /**
         * Views from item_child; mLLChild is the tappable row and mTVViewStaff the button wired in
         * onBindChildViewHolder.
         */
        private TextView mTVChildName;
        private TextView mTVViewStaff;
        private ImageView mIVSelect;
        private LinearLayout mLLChild;

        MandalViewHolder(View itemView) {
            super(itemView);
            mTVChildName = (TextView) itemView.findViewById(R.id.tv_item_child_name);
            mLLChild = (LinearLayout) itemView.findViewById(R.id.ll_child_item);
            mIVSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            mTVViewStaff = (TextView) itemView.findViewById(R.id.btn_view_staff);
        }

        /**
         * Applies the same font and size rule as the parent holder, then shows or hides the select
         * icon from the mandal's isSelectable flag.
         */
        public void setData(Vidhansabha.Mandal mandal) {

            boolean isAlphabetContained = mandal.getMandalNameHin().matches(".*[a-zA-Z]+.*");
            if (isAlphabetContained) {
                mTVChildName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimension(R.dimen.twenty_sp));
                mTVChildName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/krutidev_040_bold.TTF"));
            } else {
                mTVChildName.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                        "fonts/OpenSans-Regular.ttf"));
                mTVChildName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimension(R.dimen.seventeen_sp));
            }
            mTVChildName.setText(mandal.getMandalNameHin());

            // GONE rather than INVISIBLE, so a mandal that cannot be selected leaves no empty gap
            // where the icon would be.
            if (mandal.isSelectable()) {
                mIVSelect.setVisibility(View.VISIBLE);
            } else {
                mIVSelect.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Callback for mandal-row taps; the second argument is the parent's getVidhansabhaNameHin
     * value.
     */
    public interface VidhansabhaAdapterListener {
        void onMandalSelected(Vidhansabha.Mandal mandal, String vidhansabhaNameHin);
    }


}
