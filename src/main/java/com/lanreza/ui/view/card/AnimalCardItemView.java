/*
 * Animal picker shown on an AnimalCard: two style tabs choose a symbol group, a grid lists that
 * group's symbols, and Done stores the pick. The static factory inflates the layout, where
 * onFinishInflate binds the views, and then initData reads the stored symbol, repairs an
 * unsupported group, and installs the adapter and button listeners. mSelectGroup and mSelectSymbol
 * hold the pick, with the symbol 1-based while grid positions are 0-based. Cancel and close only
 * log and close the card, while Done writes the pick into the shared preference and updates the
 * card.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.symbol.DocDataSymbolPreference;
import com.lanreza.data.symbol.SymbolGroupManager;
import com.valdato.ui.misc.BindableAdapter;

import java.util.List;

public class AnimalCardItemView extends LinearLayout {

    ImageButton closeButton;
    TextView cancelButton;
    TextView style1Button;
    TextView style2Button;
    TextView doneButton;
    RelativeLayout animal_title;
    GridView mGridView;

    /**
     * 1-based symbol within the selected group, kept in step with the grid highlight by adding or
     * subtracting one.
     */
    private int mSelectSymbol = 1;
    private int mSelectGroup = 0;
    private DocDataUserPreference mUserPreference;
    private AnimalGridAdapter mAnimalAdapter;

    // To update animal view
    private AnimalCard mAnimalCard;

    public AnimalCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static AnimalCardItemView inflateAnimalCardItemView(Context context,
                                                               AnimalCard animalCard,
                                                               DocDataUserPreference userPref,
                                                               DocDataSymbolPreference symbolPref) {
        AnimalCardItemView animalCardItemView = (AnimalCardItemView) LayoutInflater.from(context).inflate(R.layout.nemo_animalcard_item, null);
        // initData runs only after inflation has finished, so the fields it uses are already
        // bound.
        if (null != animalCardItemView) {
            animalCardItemView.mAnimalCard = animalCard;
            animalCardItemView.initData(context, userPref, symbolPref);
        }
        return animalCardItemView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    /**
     * Reveals the title bar and grid; the layout listener does nothing but remove itself on the
     * first pass.
     */
    public void show() {
        animal_title.setVisibility(VISIBLE);
        mGridView.setVisibility(VISIBLE);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public void initData(Context context, DocDataUserPreference userPref, DocDataSymbolPreference symbolPref) {

        int areaCode = symbolPref.getArea();
        List<Integer> supportedGroup = SymbolGroupManager.getSupportedGroupByAreaCode(areaCode);

        // symbolType packs the group above MAX_SYMBOLS_BIT_COUNT bits and the symbol in the bits
        // masked by MAX_SYMBOLS_IN_GROUP; were those 4 and 15, a value of 19 would give group 1
        // and symbol 3.
        int group = userPref.symbolType >> SymbolGroupManager.MAX_SYMBOLS_BIT_COUNT;
        int symbol = userPref.symbolType & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP;
        boolean groupMatched = false;

        style1Button.setText(context.getString(R.string.style_setting) + " 01");
        style2Button.setText(context.getString(R.string.style_setting) + " 02");

        for (Integer id : supportedGroup) {
            if (group == id) {
                groupMatched = true;
                break;
            }
        }

        // A group not offered for the area in symbolPref falls back to group 0, and symbolType is
        // rewritten through getSymbolHead, so merely opening the picker can change the preference
        // even if the user cancels.
        if (!groupMatched) {
            group = 0;
            userPref.symbolType = SymbolGroupManager.getSymbolHead(group, symbol);
        }

        mSelectGroup = group;
        if (mSelectGroup == 0) {
            style1Button.setSelected(true);
            style2Button.setSelected(false);
        } else {
            style1Button.setSelected(false);
            style2Button.setSelected(true);
        }

        List<Integer> symbols = SymbolGroupManager.getSymbolsByGroup(group, true, DocModeType.WALK);
        mUserPreference = userPref;
        // Read again after the possible rewrite, so the highlight follows what getSymbolHead
        // stored.
        mSelectSymbol = userPref.symbolType & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP;

        // Grid positions are 0-based, so symbol 3 highlights position 2.
        mAnimalAdapter = new AnimalGridAdapter(context, mSelectSymbol - 1, symbols);
        mGridView.setFocusable(true);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping position 2 stores symbol 3 and moves the highlight without rebuilding
                // the adapter.
                mSelectSymbol = position + 1;
                mAnimalAdapter.select(position);
            }
        });
        mGridView.setAdapter(mAnimalAdapter);

        View.OnClickListener cancelClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnimalCard.getBDILog().sendActionEventLog("Click", "BDI_FunFit_AnimalCard", "Cancel", null);
                mAnimalCard.closeAnimalCard();
            }
        };

        closeButton.setOnClickListener(cancelClickListener);
        cancelButton.setOnClickListener(cancelClickListener);

        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnimalCard.getBDILog().sendActionEventLog("Click", "BDI_FunFit_AnimalCard", "Done", null);
                // genSymbol packs group and symbol back into symbolType on the same preference
                // object passed to initData.
                mUserPreference.symbolType = SymbolGroupManager.genSymbol(mSelectGroup, mSelectSymbol);
                mAnimalCard.updateAnimalView(mSelectGroup, mSelectSymbol);
                mAnimalCard.closeAnimalCard();
            }
        });
    }

    void onClickStyleTab1(TextView button) {
        mAnimalCard.getBDILog().sendActionEventLog("Click", "BDI_FunFit_AnimalCard", "Style01", null);
        updateGroup(0);
    }

    void onClickStyleTab2(TextView button) {
        mAnimalCard.getBDILog().sendActionEventLog("Click", "BDI_FunFit_AnimalCard", "Style02", null);
        updateGroup(1);
    }

    /**
     * Switching to another group resets the pick to its first symbol and replaces the adapter with
     * that group's symbols; tapping the tab already selected changes nothing.
     */
    void updateGroup(int group) {
        if (mSelectGroup != group) {
            mSelectSymbol = 1;
            mSelectGroup = group;
            if (group == 0) {
                style1Button.setSelected(true);
                style2Button.setSelected(false);
            } else {
                style1Button.setSelected(false);
                style2Button.setSelected(true);
            }
            List<Integer> symbols = SymbolGroupManager.getSymbolsByGroup(mSelectGroup, true, DocModeType.WALK);
            mAnimalAdapter = new AnimalGridAdapter(getContext(), mSelectSymbol - 1, symbols);
            mGridView.setAdapter(mAnimalAdapter);
        }
    }

    /**
     * Grid adapter whose list holds drawable resource ids, one per cell, with a parallel flag
     * array marking the highlighted cell.
     */
    private static class AnimalGridAdapter extends BindableAdapter<Object> {

        private List<Integer> mSymbolList;
        private boolean[] mSelection;

        private AnimalGridAdapter(Context context, int selectItem, List<Integer> symbols) {
            super(context);

            mSymbolList = symbols;
            // getCount reads mSymbolList, so the list must be assigned before the array is sized.
            mSelection = new boolean[getCount()];
            setSelection(selectItem);
        }

        @Override
        public Object getItem(int position) {
            // A fresh item is built on each call, so changing its flag does not alter the
            // adapter's selection.
            return new AnimalCardSymbolItemView.AnimalCardSymbolItem(mSymbolList.get(position),
                    mSelection[position]);
        }

        @Override
        public int getCount() { return mSymbolList.size(); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public int getViewTypeCount() { return 1; }

        @Override
        public int getItemViewType(int position) { return 0; }

        /**
         * Every cell uses this one layout, and bindView casts its root to
         * AnimalCardSymbolItemView, so grid_animal_item must have that class at its root.
         */
        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.grid_animal_item, container, false);
        }

        @Override
        public void bindView(Object item, int position, View view) {
            ((AnimalCardSymbolItemView)view).bindTo((AnimalCardSymbolItemView.AnimalCardSymbolItem)item);
        }

        public void select(int item) {
            setSelection(item);
            notifyDataSetChanged();
        }

        public void setSelection(int item) {
            // An index at or past the end leaves the flags as they were; from the constructor that
            // means no cell is highlighted.
            if (null != mSelection && item < mSelection.length) {
                for (int i = 0; i < mSelection.length; i++) {
                    mSelection[i] = false;
                }
                mSelection[item] = true;
            }
        }
    }
}
