/*
 * Shows member categories as an expandable two-level list: each MemberCategory is a parent row and
 * its MemberSubCategory items are its child rows, built on the expandable RecyclerView library's
 * adapter. The library calls the create methods to inflate rows and the bind methods to fill them.
 * Each bind attaches a click listener that reports choices through MemberCategoryAdapterListener.
 * Parents with children toggle expand and collapse on click and swap a plus/minus symbol, while
 * childless parents act as selectable leaves. Both view holders are inner classes so that their
 * setData methods can read the adapter's context for strings and fonts.
 */
package com.weldarel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.weldarel.model.MemberCategory;
import com.weldarel.utils.Constant;
import com.weldarel.utils.Utils;

import java.util.List;

public class MemberCategoryAdapter
        extends ExpandableRecyclerAdapter<MemberCategory, MemberCategory.MemberSubCategory,
        MemberCategoryAdapter.CategoryViewHolder, MemberCategoryAdapter.SubCategoryViewHolder> {

    /**
     * Created once from the constructor's context and shared by both row types.
     */
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Receives every selection event; both click handlers call it directly, so it must be non-null
     * before any row is tapped.
     */
    private MemberCategoryAdapterListener mMemberCategoryAdapterListener;

    /**
     * Public Constructor
     *
     * @param context                    context or activity
     * @param memberCategories           list of {@link MemberCategory}
     * @param memberCategoryAdapterListener {@link MemberCategoryAdapter MemberCategoryAdapterListener}
     */
    public MemberCategoryAdapter(Context context, @NonNull List<MemberCategory> memberCategories,
                                 MemberCategoryAdapterListener memberCategoryAdapterListener) {
        // The library keeps this list as the parent items and reads each parent's child list to
        // build the flattened parent and child rows.
        super(memberCategories);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMemberCategoryAdapterListener = memberCategoryAdapterListener;
    }

    @Override
    @NonNull
    public CategoryViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        // attachToRoot is false so RecyclerView can add the row itself, while the group still
        // supplies the layout params.
        View parentView = mInflater.inflate(R.layout.item_parent, parentViewGroup, false);
        return new CategoryViewHolder(parentView);
    }

    @Override
    @NonNull
    public SubCategoryViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View childView = mInflater.inflate(R.layout.item_child, childViewGroup, false);
        return new SubCategoryViewHolder(childView);
    }

    @Override
    public void onBindChildViewHolder(@NonNull final MemberCategoryAdapter.SubCategoryViewHolder subCategoryViewHolder,
                                      final int parentPosition, final int childPosition, @NonNull final MemberCategory.MemberSubCategory memberSubCategory) {
        // The listener is replaced on every bind, so a recycled row reports only the sub-category
        // it now shows.
        subCategoryViewHolder.setData(memberSubCategory);
        subCategoryViewHolder.mLLChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberCategoryAdapterListener.onCategorySelected(memberSubCategory);
            }
        });
    }

    @Override
    public void onBindParentViewHolder(@NonNull final MemberCategoryAdapter.CategoryViewHolder categoryViewHolder,
                                       final int parentPosition, @NonNull final MemberCategory memberCategory) {
        categoryViewHolder.setData(memberCategory);
        categoryViewHolder.mLLParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A parent counts as expandable only when its child list is non-null and
                // non-empty. A category with two sub-categories toggles here, while one with an
                // empty or null list takes the leaf branch.
                if (memberCategory.getChildList() != null && memberCategory.getChildList().size() > 0) {
                    // The symbol is set to match the state after the toggle: collapsing an
                    // expanded row shows plus, and expanding a collapsed one shows minus.
                    if (categoryViewHolder.isExpanded()) {
                        collapseParent(parentPosition);
                        categoryViewHolder.mTVExpandSymbol.setText(mContext.getString(R.string.plus));
                    } else {
                        expandParent(parentPosition);
                        categoryViewHolder.mTVExpandSymbol.setText(mContext.getString(R.string.minus));
                    }
                    // Expandable parents never show the select mark, whatever their state.
                    categoryViewHolder.mIVSelect.setVisibility(View.INVISIBLE);
                } else {
                    categoryViewHolder.mTVExpandSymbol.setText(Constant.EMPTY_STRING);
                    // Only a leaf whose displayed name equals the main_body_text string fires an
                    // event and shows the mark; tapping any other leaf just hides the mark.
                    if (mContext.getString(R.string.main_body_text).equals(memberCategory.getCategoryNameHin())) {
                        mMemberCategoryAdapterListener.onMainCategorySelected(memberCategory);
                        categoryViewHolder.mIVSelect.setVisibility(View.VISIBLE);
                    } else {
                        categoryViewHolder.mIVSelect.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * This interface is used to notify the registered view about the selected {@link MemberCategory}
     */
    public interface MemberCategoryAdapterListener {
        /**
         * Fired for a childless parent whose name matches the main_body_text string.
         */
        void onMainCategorySelected(MemberCategory memberCategory);

        /**
         * Fired for any tapped child row, whether or not the sub-category is selectable.
         */
        void onCategorySelected(MemberCategory.MemberSubCategory memberSubCategory);
    }

    /**
     * View Holder Class For Category Item
     */
    class CategoryViewHolder extends ParentViewHolder {

        private TextView mTVExpandSymbol;
        private TextView mTVCategoryName;
        private TextView mTVViewStaff;
        private ImageView mIVSelect;
        /**
         * Whole parent row; the adapter attaches the expand and select click listener to this
         * view.
         */
        private LinearLayout mLLParent;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            mTVExpandSymbol = itemView.findViewById(R.id.tv_expand_symbol);
            mTVCategoryName = itemView.findViewById(R.id.tv_item_name);
            mLLParent = itemView.findViewById(R.id.ll_item_parent);
            mTVViewStaff = itemView.findViewById(R.id.btn_view_staff);
            mIVSelect = itemView.findViewById(R.id.iv_select);
        }

        public void setData(MemberCategory memberCategory) {
            // The staff button in the shared layout is always hidden in this list.
            mTVViewStaff.setVisibility(View.INVISIBLE);
            // The font is chosen from the text, so it is applied before setText. A null name is
            // passed as the empty string constant, while setText still gets the raw value.
            Utils.setFontFamily(memberCategory.getCategoryNameHin() != null ? memberCategory.getCategoryNameHin() : Constant.EMPTY_STRING,
                    mTVCategoryName, mContext);
            mTVCategoryName.setText(memberCategory.getCategoryNameHin());
            // Uses the same leaf test as the click handler, so a rebind after scrolling restores
            // the mark from the model's isSelected flag rather than from the last click.
            if (memberCategory.getChildList() == null || memberCategory.getChildList().size() == 0) {
                mTVExpandSymbol.setText(Constant.EMPTY_STRING);
                if (memberCategory.isSelected()) {
                    mIVSelect.setVisibility(View.VISIBLE);
                } else {
                    mIVSelect.setVisibility(View.INVISIBLE);
                }
            } else {
                mIVSelect.setVisibility(View.INVISIBLE);
                // The symbol is derived from the holder's expansion state, so a recycled expanded
                // row still shows minus.
                if (isExpanded()) {
                    mTVExpandSymbol.setText(mContext.getString(R.string.minus));
                } else {
                    mTVExpandSymbol.setText(mContext.getString(R.string.plus));
                }
            }
        }
    }

    /**
     * View Holder Class For Sub Category Item
     */
    class SubCategoryViewHolder extends ChildViewHolder {

        private TextView mTVChildName;
        private TextView mTVViewStaff;
        private ImageView mIVSelect;
        private LinearLayout mLLChild;

        SubCategoryViewHolder(View itemView) {
            super(itemView);
            mTVChildName = itemView.findViewById(R.id.tv_item_child_name);
            mLLChild = itemView.findViewById(R.id.ll_child_item);
            mIVSelect = itemView.findViewById(R.id.iv_select);
            mTVViewStaff = itemView.findViewById(R.id.btn_view_staff);
        }

        public void setData(MemberCategory.MemberSubCategory memberSubCategory) {
            mTVViewStaff.setVisibility(View.INVISIBLE);
            Utils.setFontFamily(memberSubCategory.getSubCategoryNameHin() != null ? memberSubCategory.getSubCategoryNameHin() : Constant.EMPTY_STRING,
                    mTVChildName, mContext);
            mTVChildName.setText(memberSubCategory.getSubCategoryNameHin());
            // Unselectable children use GONE, so the mark takes no space; parents use INVISIBLE
            // and keep the space.
            if (memberSubCategory.isSelectable()) {
                mIVSelect.setVisibility(View.VISIBLE);
            } else {
                mIVSelect.setVisibility(View.GONE);
            }
        }
    }
}
